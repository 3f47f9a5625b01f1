/*
 * Handles a click in an AppCompatListPreference's choice dialog. It turns the clicked index into
 * the entry value and stores it, updates the summary, and always closes the dialog.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;

class ListPreferenceClickListener implements DialogInterface.OnClickListener {
    final AppCompatListPreference preference;

    ListPreferenceClickListener(AppCompatListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The choice is applied only when no change listener is set or the listener accepts it.
        if(preference.getOnPreferenceChangeListener() == null || preference.getOnPreferenceChangeListener().onPreferenceChange(preference, preference.getEntryValues()[which].toString())) {
            // The value is set before the summary is read, so getEntry returns the label of the
            // new choice.
            preference.setValueIndex(which);
            preference.setValue(preference.getEntryValues()[which].toString());
            preference.setSummary(preference.getEntry());
        }

        // Runs even when the change listener rejects the value, so a rejected choice closes the
        // dialog without changing anything.
        dialog.dismiss();
    }
}
