package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadListener parent;
    final ImageLoader.ImageContainer image;

    ImageLongClickListener(ImageLoadListener imageLoadListener, ImageLoader.ImageContainer t) {
        this.parent = imageLoadListener;
        this.image = t;
    }

    @Override
    public boolean onLongClick(View view) {
        // Asks for confirmation before the image is used; OK passes image.getBitmap() to saveBitmapToTemp.
        AlertDialog.Builder t = new AlertDialog.Builder(this.parent.activity);
        t.setMessage("使用这张图片？");
        t.setPositiveButton(android.R.string.ok, new ConfirmUseImageListener(this));
        t.setNegativeButton(android.R.string.no, new CancelDialogListener(this));
        t.show();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
