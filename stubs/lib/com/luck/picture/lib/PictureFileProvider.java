/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * The FileProvider through which the camera gets the file to write a photo to.
 * Manifest: <provider android:name="com.luck.picture.lib.PictureFileProvider"
 *   android:authorities="${applicationId}.luckProvider" android:exported="false"
 *   android:grantUriPermissions="true"><meta-data android:name="android.support.FILE_PROVIDER_PATHS"
 *   android:resource="@xml/picture_file_paths"/></provider>
 */
package com.luck.picture.lib;

import androidx.core.content.FileProvider;

/**
 * Shares camera output files with the camera app.
 */
public class PictureFileProvider extends FileProvider {

    /** Authority suffix after the package name. */
    static final String AUTHORITY_SUFFIX = ".luckProvider";
}
