/*
 * Click handler for a fixed color chosen when the picker was built. It stores that color on the
 * activity, repaints the background with it and closes the dialog.
 */
package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ColorSelectClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final int color;
    final AlertDialog dialog;

    ColorSelectClickListener(WhisperActivity activity, int color, AlertDialog dialog) {
        this.activity = activity;
        this.color = color;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.color = color;
        activity.applyBackground(color);
        dialog.dismiss();
    }
}
