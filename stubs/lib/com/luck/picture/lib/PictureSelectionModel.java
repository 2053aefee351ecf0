/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * Written from the app's callers only: theme/themeStyle, maxSelectNum/minSelectNum,
 * loadImageEngine, isNotPreviewDownload, forResult(int), openExternalPreview(int, List).
 * See PictureSelector for what forResult starts and how the result is read back.
 * The system picker cannot be held to a minimum count, so minSelectNum is only kept;
 * maxSelectNum > 1 allows choosing several pictures.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Options of one camera, gallery or preview request.
 */
public final class PictureSelectionModel {

    /** The engine the preview screen loads pictures with (set by loadImageEngine). */
    static ImageEngine imageEngine;

    private final Activity activity;
    private final boolean camera;
    private int themeStyleId;
    private int themeId;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private boolean previewDownload;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /**
     * Whether the preview offers saving a picture (long press).
     */
    public PictureSelectionModel isNotPreviewDownload(boolean download) {
        this.previewDownload = download;
        return this;
    }

    /**
     * Starts the system camera or gallery; the result comes to the activity's onActivityResult
     * with {@code requestCode}.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            File file = newCameraFile();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                Uri uri = PictureFileProvider.getUriForFile(activity,
                        activity.getPackageName() + PictureFileProvider.AUTHORITY_SUFFIX, file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                // The provider is not declared in the manifest: the camera then returns only the
                // "data" thumbnail, which obtainMultipleResult saves into the file.
                Log.w("PictureSelector", "PictureFileProvider is not declared; taking a thumbnail only");
            }
            intent.putExtra(PictureConfig.EXTRA_OUTPUT_PATH, file.getAbsolutePath());
            PictureSelector.pendingCameraFile = file;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            PictureSelector.pendingCameraFile = null;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            PictureSelector.pendingCameraFile = null;
            Toast.makeText(activity, camera ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows {@code medias} full screen, starting at {@code position}
     * (PictureExternalPreviewActivity).
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_THEME, themeStyleId != 0 ? themeStyleId : themeId);
        intent.putExtra(PictureExternalPreviewActivity.EXTRA_DOWNLOAD, previewDownload);
        activity.startActivity(intent);
    }

    private File newCameraFile() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
