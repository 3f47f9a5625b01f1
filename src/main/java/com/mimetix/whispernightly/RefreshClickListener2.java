/*
 * Click handler that opens the activity's color picker, so the user can pick a new background
 * color.
 */
package com.mimetix.whispernightly;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final WhisperActivity activity;

    RefreshClickListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showColorPicker();
    }
}
