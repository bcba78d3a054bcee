package com.stark.picselect.entity;

/**
 * Stands in for the maker's media picker entity of this name: one image or video file.
 */
public class SelectMediaEntity {

    private final String path;

    public SelectMediaEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
