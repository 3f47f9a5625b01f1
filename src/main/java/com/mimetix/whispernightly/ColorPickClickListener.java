/*
 * Palette-swatch click handler that sets the activity's stored color and its background to the
 * palette entry at this listener's index, then closes the picker dialog.
 */
package com.mimetix.whispernightly;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ColorPickClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;
    final int index;

    ColorPickClickListener(WhisperActivity activity, int index, AlertDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The palette is looked up by index on every click, so the stored color and the applied
        // background come from the same entry.
        activity.color = WhisperActivity.getPaletteColor(activity, index);
        activity.applyBackground(WhisperActivity.getPaletteColor(activity, index));
        dialog.dismiss();
    }
}
