/*
 * Button handler that calls sendAction on the activity with true and action 1.
 */
package com.mimetix.whispernightly;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
    final WhisperActivity activity;

    ModeOneClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendAction(true, 1);
    }
}
