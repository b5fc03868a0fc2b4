/*
 * Static helpers that read an image file at reduced size and write a bitmap back out as JPEG.
 */
package com.ralmemex.xmaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image files: decode within bounds, save as JPEG. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes path sampled down (by powers of two) to fit width x height; null if unreadable. */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers both targets. For example,
        // 4000x3000 decoded for 1000x1000 gives 2 (2000x1500), because 4 would leave only 750
        // rows. Width and height are expected to be positive.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Creates any missing parent folders; path needs a parent, or getParentFile returns null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; an existing file is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
