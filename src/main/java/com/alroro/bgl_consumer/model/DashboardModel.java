/*
 * Plain holder for a dashboard tile. Title stays null and image stays 0 until their setters are
 * called.
 */
package com.alroro.bgl_consumer.model;

/**
 * A dashboard tile: its title and icon.
 */
public class DashboardModel {

    private String title;
    private int image;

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
}
