/*
 * Plain holder for one stored notification, with one getter and one setter per column. Unlike the
 * Gson models, it is filled field by field through the setters. Every value, id and user_id
 * included, is held as a String.
 */
package com.teltetix.aboxadmin.model;

/**
 * A stored notification, filled from the notifications table by DatabaseHelper.
 */
public class NotificationModel {

    /**
     * Text, so a numeric id from storage must be converted to a String by whoever fills it.
     */
    private String id;

    private String title;

    private String description;

    private String image;

    private String user_id;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
