/*
 * Settings screen that loads preferences from XML, fills their summaries and attaches click and
 * change listeners. The fixed background color lives in backgroundColor and is read from, and
 * written back to, the "fix_no_photo_background" string preference as "#RRGGBB". showColorPicker
 * builds a dialog in which ColorSeekListener and HexTextWatcher keep the RGB bars, preview and hex
 * text in sync through the shared colorWatcher field, and ColorDialogOkListener stores the result.
 * That color preference is enabled only while "no_photo_background" holds the value 3.
 */
package com.mimetix.whispernightly;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

public class ColorSettingsFragment extends PreferenceFragment {
    /**
     * Opaque ARGB color shown in the picker; onCreate and ColorDialogOkListener assign it.
     */
    int backgroundColor;
    CheckBoxPreference userIdPref;
    AppCompatListPreference timeAccuracyPref;
    AppCompatListPreference backgroundPref;
    /**
     * The current HexTextWatcher; ColorSeekListener removes and re-adds it around its own setText
     * calls.
     */
    TextWatcher colorWatcher;

    /**
     * Each call builds a fresh dialog and replaces colorWatcher, so only the newest dialog's
     * watcher is kept here.
     */
    final void showColorPicker() {
        int n;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getString(2131165238));
        View view = LayoutInflater.from(this.getActivity()).inflate(2130968607, null);
        View view2 = view.findViewById(R.id.myPreview);
        View view3 = view.findViewById(R.id.myColor);
        view2.setBackgroundColor(this.backgroundColor);
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar)view.findViewById(R.id.seekRed);
        AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar)view.findViewById(R.id.seekGreen);
        AppCompatSeekBar appCompatSeekBar3 = (AppCompatSeekBar)view.findViewById(R.id.seekBlue);
        AppCompatEditText appCompatEditText = (AppCompatEditText)view.findViewById(R.id.editText);
        appCompatSeekBar.setMax(255);
        appCompatSeekBar2.setMax(255);
        appCompatSeekBar3.setMax(255);
        // Splits the color into channels for the 0..255 bars, e.g. 0xFFFF8000 gives 255, 128 and
        // 0.
        appCompatSeekBar.setProgress(this.backgroundColor >> 16 & 0xFF);
        appCompatSeekBar2.setProgress(this.backgroundColor >> 8 & 0xFF);
        appCompatSeekBar3.setProgress(this.backgroundColor & 0xFF);
        view3.setBackgroundColor(n = this.backgroundColor);
        // The text is set before the watcher is attached, so this initial value does not feed back
        // into the bars.
        appCompatEditText.setText(Integer.toHexString(n).substring(2));
        // The seek listener is created first because HexTextWatcher needs it to reattach after
        // updating the bars.
        ColorSeekListener colorSeekListener = new ColorSeekListener(this, appCompatSeekBar, appCompatSeekBar2, appCompatSeekBar3, view3, appCompatEditText);
        this.colorWatcher = new HexTextWatcher(this, appCompatSeekBar, appCompatSeekBar2, appCompatSeekBar3, view3, colorSeekListener);
        appCompatEditText.addTextChangedListener(this.colorWatcher);
        appCompatSeekBar.setOnSeekBarChangeListener(colorSeekListener);
        appCompatSeekBar2.setOnSeekBarChangeListener(colorSeekListener);
        appCompatSeekBar3.setOnSeekBarChangeListener(colorSeekListener);
        builder.setView(view);
        builder.setPositiveButton(this.getString(android.R.string.ok), new ColorDialogOkListener(this, appCompatEditText));
        builder.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(2131099648);
        PreferenceManager preferenceManager = this.getPreferenceManager();
        this.userIdPref = (CheckBoxPreference)preferenceManager.findPreference("user_identifier");
        this.userIdPref.setSummary(MyApp.getUserIdentifierSummary());
        this.timeAccuracyPref = (AppCompatListPreference)preferenceManager.findPreference("time_accuracy");
        this.timeAccuracyPref.setSummary(this.timeAccuracyPref.getEntry());
        preferenceManager.findPreference("help").setOnPreferenceClickListener(new HelpClickListener(this));
        preferenceManager.findPreference("licenses").setOnPreferenceClickListener(new LicensesClickListener(this));
        preferenceManager.findPreference("donate").setOnPreferenceClickListener(new DonateClickListener(this));
        // With no stored value a default color is used; otherwise the leading "#" is stripped and
        // the hex parsed with full alpha, e.g. "#ff8000" gives 0xFFFF8000.
        if (preferenceManager.getSharedPreferences().getString("fix_no_photo_background", "").isEmpty()) {
            this.backgroundColor = -44462;
        } else {
            this.backgroundColor = Integer.valueOf(preferenceManager.getSharedPreferences().getString("fix_no_photo_background", "").substring(1), 16) | 255 << 24;
        }
        // Writes the color back in "#RRGGBB" form, so the default is saved the first time the
        // screen opens.
        preferenceManager.getSharedPreferences().edit().putString("fix_no_photo_background", "#" + Integer.toHexString(this.backgroundColor).substring(2)).apply();
        this.findPreference("fix_no_photo_background").setSummary("#" + Integer.toHexString(this.backgroundColor).substring(2));
        preferenceManager.findPreference("fix_no_photo_background").setOnPreferenceClickListener(new ColorPickerClickListener(this));
        this.backgroundPref = (AppCompatListPreference)preferenceManager.findPreference("no_photo_background");
        this.backgroundPref.setSummary(this.backgroundPref.getEntry());
        // Integer.valueOf throws on a non-numeric entry value, so the list preference has to hold
        // numeric strings.
        preferenceManager.findPreference("fix_no_photo_background").setEnabled(Integer.valueOf(this.backgroundPref.getValue()) == 3);
        this.backgroundPref.setOnPreferenceChangeListener(new NoPhotoChangeListener(this, preferenceManager));
    }
}
