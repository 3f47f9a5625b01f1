/*
 * Flips WhisperActivity.isPrivate on each click and sets primaryButton's text from the state
 * before the flip, so the label tracks the toggle.
 */
package com.mimetix.whispernightly;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {
    final WhisperActivity activity;

    ToggleClickListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isPrivate) {
            this.activity.primaryButton.setText(2131165277);
        } else {
            this.activity.primaryButton.setText(2131165276);
        }
        this.activity.isPrivate = !this.activity.isPrivate;
    }
}
