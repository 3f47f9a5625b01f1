/*
 * Applies the hex text from the color picker when OK is pressed: it parses the text into an opaque
 * color on the fragment, shows the text as the summary and saves the color to shared preferences.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;

class ColorDialogOkListener implements DialogInterface.OnClickListener {
    final ColorSettingsFragment fragment;
    final AppCompatEditText hexInput;

    ColorDialogOkListener(ColorSettingsFragment colorSettingsFragment, AppCompatEditText appCompatEditText) {
        this.fragment = colorSettingsFragment;
        this.hexInput = appCompatEditText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // Empty input falls back to black; otherwise the text is read as base 16 with full alpha
        // ORed in, so "ff8000" gives 0xFFFF8000.
        if (this.hexInput.getText().toString().isEmpty()) {
            this.fragment.backgroundColor = Color.BLACK;
        } else {
            this.fragment.backgroundColor = Integer.valueOf(this.hexInput.getText().toString(), 16) | 255 << 24;
        }
        this.fragment.findPreference("fix_no_photo_background").setSummary("#" + this.hexInput.getText().toString());
        // toHexString of an opaque color has eight digits and substring(2) drops the alpha pair,
        // so input "8000" is saved as "#008000" while the summary shows "#8000".
        this.fragment.getPreferenceManager().getSharedPreferences().edit().putString("fix_no_photo_background", "#" + Integer.toHexString(this.fragment.backgroundColor).substring(2)).apply();
    }
}
