/*
 * Holds one FAQ entry's question, answer and an open flag, each set and read through plain setters
 * and getters.
 */
package com.garlavio.model;

/**
 * One question of an FAQ list, and whether its answer is open.
 */
public class FAQ {

    private String title;
    private String description;
    /**
     * Starts false, so a new entry is closed until setClicked(true).
     */
    private boolean clicked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
