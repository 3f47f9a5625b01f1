/*
 * Prepares a picked picture for upload. It decodes the file, scales the image when its longer side
 * exceeds 2560 px, compresses it with BitmapUtils.compressToLimit and Base64-encodes the result.
 * The compressed bytes replace the source file and are saved under their md5 in the app's external
 * files directory, and that name goes into activity.imagePath for the "md5" field. The preview is
 * decoded from the same bytes, cropped to the screen when it has more pixels, and handed with the
 * Base64 to ApplyImageTask.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs off the UI thread. Every view and dialog call is posted through runOnUiThread, but for the
 * dialog's dismiss, which posts itself.
 */
class ImageProcessTask implements Runnable {
    final WhisperActivity activity;
    final String imagePath;

    ImageProcessTask(WhisperActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowProgressTask(this));
        Bitmap src = BitmapFactory.decodeFile(imagePath);
        // An unreadable or undecodable file closes the dialog and applies nothing.
        if (src == null) {
            activity.progressDialog.dismiss();
            return;
        }
        final String base64;
        // Only images whose longer side exceeds 2560 px go through scaleFit with 2560 bounds:
        // 4000x3000 is scaled first, while 2000x1500 is compressed as is.
        base64 = Base64.encodeToString(BitmapUtils.compressToLimit((Math.max(src.getWidth(), src.getHeight()) > 2560) ? BitmapUtils.scaleFit(src, 2560.0, 2560.0) : src), Base64.DEFAULT);
        // Decoding the Base64 gives back the compressed bytes, which are hashed, saved and shown,
        // so the preview matches what is uploaded.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The source file is deleted whether or not the write below succeeds.
        new File(imagePath).delete();
        // the compressed image is kept under its md5 name
        activity.imagePath = WhisperActivity.md5(bytes);
        File dst = new File(activity.getExternalFilesDir(null), activity.imagePath);
        // A file that already has this md5 name is kept as it is and not written again.
        if (!dst.exists()) {
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {

                out.write(bytes);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Compared by pixel count: a 2560x1440 image (3,686,400 pixels) on a 1080x1920 screen
        // (2,073,600 pixels) is cropped to 1080x1920.
        if (src.getWidth() * src.getHeight() > displayMetrics.widthPixels * displayMetrics.heightPixels)
            src = BitmapUtils.scaleCrop(src, displayMetrics.widthPixels, displayMetrics.heightPixels);
        activity.runOnUiThread(new ApplyImageTask(this, src, base64));
    }
}
