package com.galtenor.kxqp.gs.photo_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtenor.kxqp.gs.bean.ImageInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image picker: asks the system for one image from storage and returns it as an
 * {@link ImageInformation} under "image" in a bundle extra named "image". A content image is first
 * copied into the cache so the caller gets a file path.
 */
public class ImageShowActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) {
            String path = toPath(uri);
            if (path != null) {
                Bundle image = new Bundle();
                image.putSerializable("image", new ImageInformation(uri.getLastPathSegment(), path));
                setResult(RESULT_OK, new Intent().putExtra("image", image));
            }
        }
        finish();
    }

    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
