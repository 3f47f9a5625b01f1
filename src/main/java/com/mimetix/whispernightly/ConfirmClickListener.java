/*
 * Dialog button handler that opens the custom color dialog and then dismisses the current dialog,
 * so it moves the user from one dialog to the next.
 */
package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;

    ConfirmClickListener(WhisperActivity activity,AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomColorDialog();
        dialog.dismiss();
    }
}
