/*
 * Opens the fragment's color picker dialog when the fixed background color preference is clicked,
 * returning false so the click is not reported as handled.
 */
package com.mimetix.whispernightly;

import android.preference.Preference;

class ColorPickerClickListener implements Preference.OnPreferenceClickListener {
    final ColorSettingsFragment fragment;

    ColorPickerClickListener(ColorSettingsFragment colorSettingsFragment) {
        this.fragment = colorSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.fragment.showColorPicker();
        return false;
    }
}
