/*
 * Mutable holder for one course video, filled through setters and read through getters; no field
 * is checked or defaulted, so each getter returns null until its setter runs.
 */
package com.garlavio.model;

/**
 * One course video: its player id, title, thumbnail URL, description and category.
 */
public class VideoWrapper {

    private String id;
    private String title;
    private String url;
    private String about;
    /**
     * A free string; nothing here ties it to a VideoCategories name.
     */
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
