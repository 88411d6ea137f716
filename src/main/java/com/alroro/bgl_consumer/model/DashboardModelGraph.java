package com.alroro.bgl_consumer.model;

/**
 * A dashboard figure tile: title, background, the figure shown and whether a tap opens a screen.
 */
public class DashboardModelGraph {

    private String title;
    private int image;
    private String value = "";
    private boolean clickable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
