/*
 * When the dialog's button is pressed, parses the hex field into the activity's color and applies
 * it as the background.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;

class ColorInputDialogListener implements DialogInterface.OnClickListener {
    final WhisperActivity activity;
    final AppCompatEditText hexInput;

    ColorInputDialogListener(WhisperActivity activity, AppCompatEditText hexInput) {
        this.activity = activity;
        this.hexInput = hexInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Empty input gives black. Otherwise the text is read as base 16 with alpha forced opaque,
        // e.g. "ff8800" becomes 0xffff8800. Text that is not hex throws NumberFormatException.
        if (hexInput.getText().toString().isEmpty()) activity.color = Color.BLACK;
        else activity.color = Integer.valueOf(hexInput.getText().toString(), 16) | 0xff000000;
        activity.applyBackground(activity.color);
    }
}
