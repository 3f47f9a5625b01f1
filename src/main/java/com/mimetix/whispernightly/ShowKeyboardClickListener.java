/*
 * Click handler that moves the cursor to the end of the message and asks the input method manager
 * to show the soft keyboard for the message box.
 */
package com.mimetix.whispernightly;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener {



    final WhisperActivity activity;

    ShowKeyboardClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageEditText.setSelection(activity.messageEditText.length());
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, so the system may decline to show the keyboard.
        inputMethodManager.showSoftInput(activity.messageEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
