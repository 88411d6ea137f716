package com.alroro.bgl_consumer.model;

/**
 * A spinner entry; the spinner shows, and callers compare, its name.
 */
public class SpinnerHelperClass {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The text an adapter shows for the entry, and what callers compare.
        return name;
    }
}
