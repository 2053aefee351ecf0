/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers only: a picture with its display path and its file path.
 */
package com.luck.picture.lib.entity;

/**
 * One picture taken, chosen or shown.
 */
public class LocalMedia {

    private String path;
    private String realPath;

    public LocalMedia() {
    }

    /**
     * What to load for display: a file path or a URL.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Absolute path of the picture's file; the display path when none was set.
     */
    public String getRealPath() {
        return realPath != null ? realPath : path;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
