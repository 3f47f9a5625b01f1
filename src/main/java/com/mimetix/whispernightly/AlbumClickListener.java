package com.mimetix.whispernightly;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;

    AlbumClickListener(WhisperActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 is the gallery pick in onActivityResult.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 1);
    }
}
