/*
 * Plain holder for one content entry: a sub-menu label, its category name, a content ID and a
 * title, all set together by the constructor and changeable through setters.
 */
package com.alroro.bgl_consumer.model;

public class CNG {
    private String subMenu;
    private String categoryName;
    private String contentId;
    private String contentTitle;

    /**
     * There is no no-argument constructor, so each instance gets all four values at creation,
     * taken in the same order as the fields.
     */
    public CNG(String subMenu, String categoryName, String contentId, String contentTitle) {
        this.subMenu = subMenu;
        this.categoryName = categoryName;
        this.contentId = contentId;
        this.contentTitle = contentTitle;
    }

    public String getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(String subMenu) {
        this.subMenu = subMenu;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }
}
