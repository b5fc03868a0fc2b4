package com.mibelor.vphone.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An app of the quick-start grid with its icon loaded from its image file (null when it has none or
 * the file does not decode). The no-argument form is a blank cell.
 */
public class ApkInfoWithDrawable {
    public String packageName;
    public String appName;
    public String imagePath;
    public Drawable drawable;

    public ApkInfoWithDrawable() {
    }

    public ApkInfoWithDrawable(Context context, ApkInfo info) {
        packageName = info.packageName;
        appName = info.appName;
        imagePath = info.imagePath;
        if (imagePath != null && new File(imagePath).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }
    }
}
