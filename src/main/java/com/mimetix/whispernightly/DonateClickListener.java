/*
 * On a click of the donate preference, shows an AlertDialog whose content is a layout resource,
 * and returns false so the preference's default click handling still runs.
 */
package com.mimetix.whispernightly;

import android.preference.Preference;
import android.support.v7.app.AlertDialog;

class DonateClickListener implements Preference.OnPreferenceClickListener {
    final ColorSettingsFragment fragment;

    DonateClickListener(ColorSettingsFragment colorSettingsFragment) {
        this.fragment = colorSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setView(2130968619);
        builder.show();
        return false;
    }
}
