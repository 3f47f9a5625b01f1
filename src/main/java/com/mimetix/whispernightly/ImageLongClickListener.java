/*
 * Long-click handler for a loaded search image that asks whether to use it; OK hands the
 * container's bitmap to SearchActivity through ConfirmUseImageListener, and the negative button
 * cancels.
 */
package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadListener parent;
    /**
     * The container is kept so the bitmap is read from it when OK is pressed, not when the long
     * click happens.
     */
    final ImageLoader.ImageContainer image;

    ImageLongClickListener(ImageLoadListener imageLoadListener, ImageLoader.ImageContainer container) {
        this.parent = imageLoadListener;
        this.image = container;
    }

    @Override
    public boolean onLongClick(View view) {
        // Asks for confirmation before the image is used; OK passes image.getBitmap() to saveBitmapToTemp.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
        builder.setMessage("使用这张图片？");
        builder.setPositiveButton(android.R.string.ok, new ConfirmUseImageListener(this));
        builder.setNegativeButton(android.R.string.no, new CancelDialogListener(this));
        builder.show();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
