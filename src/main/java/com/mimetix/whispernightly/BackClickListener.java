/*
 * Click listener that sends a view click into the activity's back-press handling, so the button
 * takes the same path as the system Back key.
 */
package com.mimetix.whispernightly;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WhisperActivity activity;

    BackClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
