package com.mimetix.whispernightly;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    ConfirmClickListener(WhisperActivity activity,android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Opens the custom colour dialog before dismissing this one.
        activity.showCustomColorDialog();
        dialog.dismiss();
    }
}
