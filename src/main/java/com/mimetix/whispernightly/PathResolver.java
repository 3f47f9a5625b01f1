/*
 * Turns a content or file Uri into a filesystem path string. Before KitKat, it reads the "_data"
 * column of the Uri directly. From KitKat on, getPathFromUri sorts document Uris by provider
 * authority and builds or queries a path for each kind. Other content Uris get a plain column
 * query, and file Uris return their own path. Cases it cannot map give null, while the pre-KitKat
 * branch gives an empty string when no cursor or row is found.
 */
package com.mimetix.whispernightly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PathResolver {
    public static String getPath(Activity activity, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String res = "";
            String[] proj = new String[]{"_data"};
            Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return res;
            }
            int column_index = cursor.getColumnIndexOrThrow("_data");
            // With no rows, res stays "".
            if (cursor.moveToFirst()) {
                res = cursor.getString(column_index);
            }
            cursor.close();
            return res;
        }
        return getPathFromUri((Context) activity, uri);
    }

    /**
     * The lint API check is suppressed because the KitKat DocumentsContract calls sit behind the
     * SDK_INT test.
     */
    @SuppressLint({"NewApi"})
    private static String getPathFromUri(Context context, Uri uri) {
        Uri contentUri = null;
        String file_path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Document ids look like "primary:DCIM/a.jpg", giving the external storage
                // directory plus "/DCIM/a.jpg"; ids on any other volume fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The download document id is parsed as a numeric row id; a non-numeric id gives
                // null.
                try {
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(uri))), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                if (isMediaDocument(uri)) {
                    // An id such as "image:42" queries the images table for row 42. A type other
                    // than image, video or audio leaves contentUri null.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split2[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // file_path is never assigned, so this returns null.
        return file_path;
    }

    /**
     * Returns null when the query gives no cursor or no row. Once a cursor exists, the finally
     * block closes it on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Compares the Uri authority with a fixed provider name, and a Uri with no authority gives
     * false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
