/*
 * Button handler that calls sendAction on the activity with true and action 2.
 */
package com.mimetix.whispernightly;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final WhisperActivity activity;

    ModeTwoClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendAction(true, 2);
    }
}
