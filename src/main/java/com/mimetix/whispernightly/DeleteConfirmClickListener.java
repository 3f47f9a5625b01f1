/*
 * Confirm handler for swapping the whisper's picture for a color image. It closes the dialog and
 * restores the hidden screen chrome. It then replaces the activity's progress dialog with a new
 * non-cancelable one and loads the image named for the chosen color index.
 */
package com.mimetix.whispernightly;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;
    final int index;

    DeleteConfirmClickListener(WhisperActivity activity, AlertDialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Restore both toolbars and the message card before the replacement image loads.
        activity.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.secondary_toolbar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.message_card).setVisibility(View.VISIBLE);

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setCancelable(false);
        // The image name comes from the color index, and loadImage is given true so the background
        // is taken from the loaded picture.
        String imagePath = WhisperActivity.getColorName(index);
        activity.loadImage(activity.photoView, MyApp.imageUrl + imagePath, true);
    }
}
