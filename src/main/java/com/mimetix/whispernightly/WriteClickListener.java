/*
 * Opens WhisperActivity with state 1 to write a whisper. It is started for a result with request
 * code 1, so MainActivity receives the outcome.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.view.View;

class WriteClickListener implements View.OnClickListener {
    final MainActivity activity;
    WriteClickListener(MainActivity a) {
        activity = a;
    }
    @Override
    public void onClick(View view) {
        Intent write_intent = new Intent(activity,WhisperActivity.class).putExtra("state",1);
        activity.startActivityForResult(write_intent,1);
    }
}
