/*
 * Dialog cancel handler that cancels the dialog and then finishes the owning activity, so
 * cancelling the dialog closes the whole screen.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {


    final WhisperActivity activity;

    CancelListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
        activity.finish();
    }
}
