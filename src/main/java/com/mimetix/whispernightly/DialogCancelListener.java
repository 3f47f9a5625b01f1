/*
 * A dialog button listener for SearchActivity that cancels its dialog, which also runs any cancel
 * listener set on that dialog.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    DialogCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();
    }
}
