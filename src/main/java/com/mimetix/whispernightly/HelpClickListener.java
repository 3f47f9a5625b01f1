package com.mimetix.whispernightly;

import android.preference.Preference;

class HelpClickListener implements Preference.OnPreferenceClickListener {
    final ColorSettingsFragment fragment;

    HelpClickListener(ColorSettingsFragment colorSettingsFragment) {
        this.fragment = colorSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        android.support.v7.app.AlertDialog.Builder t = new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity());
        // Shows a dialog from a layout resource. Returning false keeps the preference's default
        // click handling.
        t.setView(2130968621);
        t.show();
        return false;
    }
}
