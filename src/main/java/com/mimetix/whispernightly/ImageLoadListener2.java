/*
 * Volley listener for a downloaded image file. It records the file name as the activity's image
 * path and decodes a bitmap no larger than needed for the screen. It shows the bitmap, recolors
 * the date label for contrast and, on request, takes the background color from the picture. It
 * then marks the activity as loaded.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import java.io.File;

class ImageLoadListener2 implements Response.Listener {


    final WhisperActivity activity;
    final String path;
    final boolean useBitmapColor;
    final ImageView imageView;

    ImageLoadListener2(WhisperActivity activity, String path, ImageView imageView, boolean
            useBitmapColor) {
        this.activity = activity;
        this.path = path;
        this.imageView = imageView;
        this.useBitmapColor = useBitmapColor;
    }

    public void onImageLoaded(File file) {
        // Only the last path segment is kept, so "a/b/c.jpg" becomes "c.jpg".
        activity.imagePath = path.substring(path.lastIndexOf("/") + 1);
        Bitmap bitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), activity.displayMetrics.widthPixels, activity.displayMetrics.heightPixels);
        imageView.setImageBitmap(bitmap);
        ((TextView) activity.findViewById(R.id.date)).setTextColor(activity.swatchTextColor
                (bitmap));
        if (useBitmapColor) {
            int color = activity.dominantColor(bitmap);
            // A dominant color of 0 is taken as "none found", and the previous background is kept.
            if (color != 0) {
                activity.color = color;
                activity.applyBackground(color);
            }
        }


        activity.setLoadingState(true);
    }

    @Override
    public void onResponse(Object response) {
        onImageLoaded((File) response);
    }
}
