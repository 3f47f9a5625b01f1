/*
 * Opens a two-item chooser for the image source; ImageSourceDialogListener handles the picked
 * index, and its cases 0 and 1 follow the order of this array.
 */
package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ImageSourceClickListener implements View.OnClickListener {
    final WhisperActivity activity;

    ImageSourceClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setItems(new CharSequence[]{this.activity.getString(2131165283), this.activity.getString(2131165217)}, new ImageSourceDialogListener(this));
        builder.show();
    }
}
