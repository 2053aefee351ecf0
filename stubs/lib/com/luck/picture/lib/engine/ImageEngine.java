/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * The image loader the selector's own screens (here: the external preview) draw pictures with.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads pictures into views for the selector.
 */
public interface ImageEngine {

    /**
     * Loads {@code url} (a file path or a URL) into {@code imageView}.
     */
    void loadImage(Context context, String url, ImageView imageView);
}
