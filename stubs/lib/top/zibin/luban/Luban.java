/*
 * Stand-in for Luban (top.zibin.luban), the image compressor, which no registry serves.
 * Written from the app's callers only: Luban.with(Context).load(String | List<String>).get(),
 * which compresses synchronously on the calling thread.
 * Each image is decoded with an inSampleSize that brings its longer side to at most 1280 px and
 * written as a JPEG (quality 75) into <cache dir>/luban_disk_cache. A file that BitmapFactory
 * cannot decode is returned as it is.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses images to JPEG files.
 */
public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    /** Keeps file names unique within one millisecond. */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * Adds one image path.
     */
    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    /**
     * Adds image paths.
     */
    public Luban load(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    /**
     * Compresses every loaded image on the calling thread.
     *
     * @return the compressed files, in the order loaded
     */
    public List<File> get() throws IOException {
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<File> result = new ArrayList<>(paths.size());
        for (String path : paths) {
            result.add(compress(new File(path), dir));
        }
        return result;
    }

    private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static File compress(File source, File dir) throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getPath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            return source;
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot compress " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
