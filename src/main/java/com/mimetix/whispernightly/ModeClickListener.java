/*
 * Click handler that passes its fixed mode number to the activity's color randomiser, so each mode
 * button makes one kind of random background.
 */
package com.mimetix.whispernightly;

import android.view.View;

class ModeClickListener implements View.OnClickListener {

    final int mode;
    final WhisperActivity activity;

    ModeClickListener(WhisperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        activity.randomizeColor(mode);
    }
}
