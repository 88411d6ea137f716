package com.alroro.bgl_consumer.model;

/**
 * A dashboard figure tile: a tile with the figure shown and whether a tap opens a screen.
 */
public class DashboardModelGraph extends DashboardModel {

    /**
     * Starts as "" rather than null, so a tile with no figure yet shows empty text.
     */
    private String value = "";
    /**
     * False unless set, so a tile is not clickable by default.
     */
    private boolean clickable;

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
