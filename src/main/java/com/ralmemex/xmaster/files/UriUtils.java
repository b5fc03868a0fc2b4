/*
 * Resolves a Uri to a filesystem path by checking, in order, the file scheme, a documents-provider
 * Uri by its authority, and any other content Uri. The provider cases end in getDataColumn, which
 * reads the "_data" column of the first row from the content resolver. Anything unmatched gives
 * null.
 */
package com.ralmemex.xmaster.files;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked Uri (file://, documents and MediaStore content), or null.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The limit of 2 splits at the first colon only: "primary:DCIM/a:b.jpg" gives
            // "primary" and "DCIM/a:b.jpg", and an id without a colon gives a single element.
            String[] split = docId.split(":", 2);
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume maps to a path, under the external storage
                    // directory; other volumes give null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    if (docId.startsWith("raw:")) {
                        // Ids of the form "raw:<path>" carry the path itself, so dropping the four
                        // prefix characters returns it.
                        return docId.substring(4);
                    }
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    Uri base;
                    // The type before the colon picks the MediaStore collection, with the Files
                    // collection for any other type; the part after the colon is queried as the
                    // row's _id.
                    if ("image".equals(split[0])) {
                        base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        base = MediaStore.Files.getContentUri("external");
                    }
                    return getDataColumn(context, base, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Null when the resolver returns no cursor or no rows, or when the query throws;
     * try-with-resources closes the cursor in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
