/*
 * Text watcher that adds a NUL character after a newline typed at the end of the message and keeps
 * the cursor where it was. The send handler strips these NULs before its empty check.
 */
package com.mimetix.whispernightly;

import android.text.Editable;
import android.text.TextWatcher;

class NewlineTextWatcher implements TextWatcher {

    final WhisperActivity activity;

    NewlineTextWatcher(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below fires this callback again with start 0, which fails start > 0, so the
        // rewrite does not repeat.
        if (start> 0 && start == s.length()-1){

            if (s.charAt(start) == '\n'){
                int selection = activity.messageEditText.getSelectionStart();
                // Typing "ab\n" gives start 2 and length 3, so the text becomes "ab\n" plus NUL,
                // with the cursor restored to position 3, before the NUL.
                activity.messageEditText.setText(s+"\0");
                activity.messageEditText.setSelection(selection);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
