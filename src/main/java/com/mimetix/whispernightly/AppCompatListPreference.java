package com.mimetix.whispernightly;

import android.content.Context;
import android.preference.ListPreference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

/**
 * A ListPreference whose choice dialog is an appcompat one. ListPreferenceClickListener applies
 * the choice and dismisses the dialog.
 */
public class AppCompatListPreference extends ListPreference {

    public AppCompatListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getDialogTitle());
        builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), new ListPreferenceClickListener(this));
        builder.setNegativeButton(getNegativeButtonText(), null);
        builder.show();
    }
}
