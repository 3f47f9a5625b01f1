/*
 * Receives a Volley image result for one ImageView: a loaded bitmap is scaled to fit the screen
 * width and a third of its height, shown, and given a long-click action; an error shows a fallback
 * image.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {
    final SearchActivity activity;
    final ImageView imageView;

    ImageLoadListener(SearchActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        DisplayMetrics displayMetrics;
        Bitmap bitmap = container.getBitmap();
        // Volley can call this with a null bitmap before the image arrives; only a real bitmap
        // sets the image and attaches the long-click listener.
        if (bitmap != null) {
            displayMetrics = this.activity.getResources().getDisplayMetrics();
            // For example, a 1080x1920 display gives a 1080x640 bounding box.
            this.imageView.setImageBitmap(BitmapUtils.scaleFit(bitmap, displayMetrics.widthPixels, displayMetrics.heightPixels / 3));
            imageView.setOnLongClickListener(new ImageLongClickListener(this, container));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.imageView.setImageResource(2130903041);
    }
}
