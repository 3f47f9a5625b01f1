/*
 * Runs on the UI thread after ImageProcessTask has compressed a picture. It shows the final
 * bitmap, takes the bitmap's dominant color as the new background when that color is non-zero, and
 * stores the Base64 of the compressed image for the upload. It then closes the progress dialog
 * that ShowProgressTask opened.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;

class ApplyImageTask implements Runnable {
    final ImageProcessTask task;
    final Bitmap bitmap;
    final String base64;

    ApplyImageTask(ImageProcessTask task, Bitmap bitmap, String base64) {
        this.task = task;
        this.bitmap = bitmap;
        this.base64 = base64;
    }

    @Override
    public void run() {
        // If photoView is gone, imageBase64 keeps its previous value.
        if (task.activity.photoView != null) {
            task.activity.photoView.setImageBitmap(bitmap);
            int dominantColor = task.activity.dominantColor(bitmap);
            // Zero is taken as no color found, so the previous color and background stay.
            if (dominantColor != 0) {
                task.activity.color = dominantColor;
                task.activity.applyBackground(dominantColor);
            }
            task.activity.imageBase64 = base64;
        }
        try {
            task.activity.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
