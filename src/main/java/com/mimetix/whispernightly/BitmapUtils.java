/*
 * Static bitmap helpers that share no state. Two methods rescale a bitmap uniformly against a
 * target box, and one renders a Drawable into a new bitmap. One decodes a file with a subsampling
 * factor taken from a first, bounds-only pass. One re-encodes a bitmap as JPEG at falling quality
 * until it meets a byte budget.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapUtils extends BitmapFactory {
    /**
     * Uses the smaller of the two axis ratios for both axes, so the whole image fits inside the
     * box; e.g. 400x200 into 100x100 gives ratios 0.25 and 0.5, so 0.25 and a 100x50 result.
     */
    public static Bitmap scaleFit(Bitmap bm, double viewWidth, double viewHeight) {
        float originalWidth = (float) bm.getWidth();
        float originalHeight = (float) bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) viewWidth) / originalWidth;
        float scaleHeight = ((float) viewHeight) / originalHeight;
        if (scaleWidth < scaleHeight) {
            matrix.postScale(scaleWidth, scaleWidth);
            return Bitmap.createBitmap(bm, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
        }
        matrix.postScale(scaleHeight, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // ARGB_8888 keeps alpha for any drawable not reporting OPAQUE, and opaque ones get
        // RGB_565. Bitmap and bounds both take the intrinsic size, so the drawable fills the
        // bitmap exactly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeSampledFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        decodeFile(filePath, options);
        if (options.outHeight >= reqHeight || options.outWidth >= reqWidth) {
            int heightRatio = (int) Math.ceil(((float) options.outHeight) / ((float) reqHeight));
            int ratio = (int) Math.ceil(((float) options.outWidth) / ((float) reqWidth));
            // A sample size is set only when both ratios exceed 1, and the larger one wins;
            // 4000x3000 against 1000x1000 gives width 4 and height 3, so 4.
            if (heightRatio > 1 && ratio > 1) {
                if (heightRatio > ratio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = ratio;
                }
            }
            options.inJustDecodeBounds = false;
            return decodeFile(filePath, options);
        }
        return decodeFile(filePath);
    }

    /**
     * Mirror of scaleFit that uses the larger ratio, so the result covers the box on both axes
     * without cutting anything; 400x200 into 100x100 uses 0.5 and gives 200x100.
     */
    public static Bitmap scaleCrop(Bitmap bm, double viewWidth, double viewHeight) {
        float originalWidth = (float) bm.getWidth();
        float originalHeight = (float) bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) viewWidth) / originalWidth;
        float scaleHeight = ((float) viewHeight) / originalHeight;
        if (scaleWidth > scaleHeight) {
            matrix.postScale(scaleWidth, scaleWidth);
            return Bitmap.createBitmap(bm, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
        }
        matrix.postScale(scaleHeight, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, (int) originalWidth, (int) originalHeight, matrix, true);
    }

    // Lowers JPEG quality in steps of 10 until the output fits the size limit (at most 1 MiB).
    public static byte[] compressToLimit(Bitmap bitmap) {
        double targetSize;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, o);
        int size = o.toByteArray().length;
        int quality = 100;
        // The budget is 20/81 byte per pixel, so 1080x1920 gives 512000 bytes, and images above
        // about 4.25 million pixels hit the 1 MiB cap.
        double targetByte = (bitmap.getWidth() * bitmap.getHeight() * 20) / 81.0;
        if (targetByte > 1048576.0d) {
            targetSize = 1048576.0d;
        } else {
            targetSize = targetByte;
        }
        // The first pass repeats quality 100, then 90 down to 0; if quality 0 is still over
        // budget, that last output is returned.
        while (size > targetSize && quality >= 0) {
            o.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, o);
            size = o.toByteArray().length;
            quality -= 10;
        }
        return o.toByteArray();
    }
}
