package com.mimetix.whispernightly;

import android.content.DialogInterface;

class ConfirmUseImageListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener parent;

    ConfirmUseImageListener(ImageLongClickListener imageLongClickListener) {
        this.parent = imageLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // This is reached only from a listener that was attached when image.getBitmap() was non-null at
        // load time.
        this.parent.parent.activity.saveBitmapToTemp(this.parent.image.getBitmap());
    }
}
