/*
 * On a click of the licenses preference, shows an AlertDialog whose content is a layout resource,
 * and returns false so the preference's default click handling still runs.
 */
package com.mimetix.whispernightly;

import android.preference.Preference;
import android.support.v7.app.AlertDialog;

class LicensesClickListener implements Preference.OnPreferenceClickListener {
    final ColorSettingsFragment fragment;

    LicensesClickListener(ColorSettingsFragment colorSettingsFragment) {
        this.fragment = colorSettingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setView(2130968620);
        builder.show();
        return false;
    }
}
