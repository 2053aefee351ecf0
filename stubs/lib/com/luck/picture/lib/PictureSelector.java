/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers only: create(Activity), openCamera/openGallery, themeStyle,
 * obtainMultipleResult(Intent).
 *
 * The camera and the gallery are the system's: forResult starts MediaStore.ACTION_IMAGE_CAPTURE
 * (with EXTRA_OUTPUT = a content Uri of PictureFileProvider for a new file under
 * <external files>/Pictures, the file's absolute path also in PictureConfig.EXTRA_OUTPUT_PATH;
 * without the provider in the manifest, no EXTRA_OUTPUT) or Intent.ACTION_GET_CONTENT for
 * image/*, for the caller's request code. obtainMultipleResult(data) then gives, in this order:
 *  1. the paths in the result extra PictureConfig.EXTRA_RESULT_PATHS (ArrayList of String), if set;
 *  2. after the camera: the file the camera wrote (or the "data" thumbnail Bitmap it returned,
 *     saved into that file);
 *  3. after the gallery: each returned Uri (getData / ClipData), as a file path for file: Uris or
 *     as a copy in <cache dir>/picture_selector for content: Uris.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: opens the camera, the gallery or a preview for an activity.
 */
public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    /** Application context, for copying gallery results. */
    static Context appContext;
    /** The file the camera was last asked to write; null when the last request was the gallery. */
    static File pendingCameraFile;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Takes a new picture with the camera.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * Chooses existing pictures.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /**
     * Starts a model for a preview with the given theme.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, 0, false).themeStyle(themeStyleId);
    }

    /**
     * The pictures a camera or gallery result brought back (see the top of this file).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        File cameraFile = pendingCameraFile;
        pendingCameraFile = null;
        if (data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(PictureConfig.EXTRA_RESULT_PATHS);
            if (paths != null) {
                for (String path : paths) {
                    result.add(media(path));
                }
                return result;
            }
        }
        if (cameraFile != null) {
            if (!(cameraFile.isFile() && cameraFile.length() > 0) && data != null) {
                saveThumbnail(data, cameraFile);
            }
            if (cameraFile.isFile() && cameraFile.length() > 0) {
                result.add(media(cameraFile.getAbsolutePath()));
            }
            return result;
        }
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toFilePath(uri);
            if (path != null) {
                result.add(media(path));
            }
        }
        return result;
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        return media;
    }

    private static void saveThumbnail(Intent data, File target) {
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(thumbnail instanceof Bitmap)) {
            return;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot save the camera thumbnail", e);
        }
    }

    private static String toFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File copy = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode())
                + "." + (extension != null ? extension : "jpg"));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            return null;
        }
        return copy.getAbsolutePath();
    }
}
