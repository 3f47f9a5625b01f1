/*
 * A dialog button listener that cancels its dialog; ImageLongClickListener uses it for the
 * negative button of its confirmation dialog.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener parent;

    CancelDialogListener(ImageLongClickListener imageLongClickListener) {
        this.parent = imageLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();
    }
}
