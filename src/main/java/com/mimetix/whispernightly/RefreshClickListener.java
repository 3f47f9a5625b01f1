/*
 * Opens MainActivity's color picker dialog on every click. It starts no data loading itself.
 */
package com.mimetix.whispernightly;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.showColorPickerDialog();
    }
}
