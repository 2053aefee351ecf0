/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers only: CHOOSE_REQUEST, plus the extras this stand-in defines.
 */
package com.luck.picture.lib.config;

/**
 * Request codes and intent extras.
 */
public final class PictureConfig {

    /** Default request code for choosing or taking pictures. */
    public static final int CHOOSE_REQUEST = 188;

    /**
     * Result extra (ArrayList of String, absolute file paths) that
     * {@link com.luck.picture.lib.PictureSelector#obtainMultipleResult} reads before anything else:
     * a result Intent carrying it gives exactly these pictures.
     */
    public static final String EXTRA_RESULT_PATHS = "com.luck.picture.lib.RESULT_PATHS";

    /**
     * Extra (String) put on the camera Intent: the absolute path of the file also given as
     * MediaStore.EXTRA_OUTPUT, where the camera is to write the photo.
     */
    public static final String EXTRA_OUTPUT_PATH = "com.luck.picture.lib.OUTPUT_PATH";

    private PictureConfig() {
    }
}
