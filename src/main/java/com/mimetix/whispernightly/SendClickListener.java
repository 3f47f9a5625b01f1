/*
 * Send button handler that refuses an empty message with a short snackbar and otherwise sends the
 * whisper.
 */
package com.mimetix.whispernightly;

import android.support.design.widget.Snackbar;
import android.view.View;

class SendClickListener implements View.OnClickListener {

    final WhisperActivity activity;

    SendClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // trim drops leading and trailing characters up to space, which include newlines and NUL,
        // and replace removes any NUL left inside; so "\n" followed by NUL counts as empty.
        if (activity.messageEditText.getText().toString().trim().replace("\0", "")
                .isEmpty()) {
            Snackbar.make(v, 2131165282,
                    Snackbar.LENGTH_SHORT).show();
        } else {
            activity.sendWhisper(true);
        }
    }
}
