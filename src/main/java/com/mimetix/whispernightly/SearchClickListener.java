/*
 * Click handler that opens the search screen for a result and closes the dialog. The result comes
 * back to the activity with request code 9.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;

    SearchClickListener(WhisperActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), 9);
        dialog.dismiss();
    }
}
