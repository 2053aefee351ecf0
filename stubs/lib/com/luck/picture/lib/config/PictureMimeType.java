/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers only: ofImage().
 */
package com.luck.picture.lib.config;

/**
 * Media kinds a selector can be opened for.
 */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    /** Pictures only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
