package com.mimetix.whispernightly;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageLoadListener parent;
    final com.a.a.a.t image;

    ImageLongClickListener(ImageLoadListener imageLoadListener, com.a.a.a.t t) {
        this.parent = imageLoadListener;
        this.image = t;
    }

    @Override
    public boolean onLongClick(View view) {
        // Asks for confirmation before the image is used; OK passes image.a() to selectImage.
        android.support.v7.a.t t = new android.support.v7.a.t(this.parent.activity);
        t.b("使用这张图片？");
        t.a(android.R.string.ok, new ConfirmUseImageListener(this));
        t.b(android.R.string.no, new CancelDialogListener(this));
        t.c();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
