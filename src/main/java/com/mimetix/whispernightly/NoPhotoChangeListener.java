/*
 * Reacts to changes of the "no_photo_background" list preference by enabling the fixed color
 * preference when the new value is 3 and disabling it for any other value.
 */
package com.mimetix.whispernightly;

import android.preference.Preference;
import android.preference.PreferenceManager;

class NoPhotoChangeListener implements Preference.OnPreferenceChangeListener {
    final ColorSettingsFragment fragment;
    final PreferenceManager preferenceManager;

    NoPhotoChangeListener(ColorSettingsFragment colorSettingsFragment, PreferenceManager preferenceManager) {
        this.fragment = colorSettingsFragment;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object object) {
        // A null new value leaves the enabled state as it was; a non-numeric string makes
        // Integer.valueOf throw.
        if (object != null) {
            if (Integer.valueOf((String)object) == 3) {
                this.preferenceManager.findPreference("fix_no_photo_background").setEnabled(true);
            } else {
                this.preferenceManager.findPreference("fix_no_photo_background").setEnabled(false);
            }
        }
        // Returning true lets the preference store the new value.
        return true;
    }
}
