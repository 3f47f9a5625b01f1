package com.mimetix.whispernightly;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadListener parent;
    final com.android.volley.toolbox.ImageLoader.ImageContainer image;

    ImageLongClickListener(ImageLoadListener imageLoadListener, com.android.volley.toolbox.ImageLoader.ImageContainer t) {
        this.parent = imageLoadListener;
        this.image = t;
    }

    @Override
    public boolean onLongClick(View view) {
        // Asks for confirmation before the image is used; OK passes image.getBitmap() to saveBitmapToTemp.
        android.support.v7.app.AlertDialog.Builder t = new android.support.v7.app.AlertDialog.Builder(this.parent.activity);
        t.setMessage("使用这张图片？");
        t.setPositiveButton(android.R.string.ok, new ConfirmUseImageListener(this));
        t.setNegativeButton(android.R.string.no, new CancelDialogListener(this));
        t.show();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
