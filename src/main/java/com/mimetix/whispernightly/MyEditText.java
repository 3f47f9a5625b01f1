/*
 * Edit text that stops a collapsed cursor from sitting past the first NUL character in its text.
 * For example, in "ab\0cd" a tap at index 4 moves the cursor back to 2. Text without a NUL, or a
 * range selection, is left alone.
 */
package com.mimetix.whispernightly;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if(selStart == selEnd) {
            String text = getText().toString();
            int special = text.indexOf("\0");
            if(selStart > special && special >= 0) {
                setSelection(special);
            }
        }
    }

}
