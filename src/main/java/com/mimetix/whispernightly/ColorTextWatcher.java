/*
 * Drives the three color seek bars and the preview from hex text the user types, the reverse of
 * the seek bar listener passed in. That listener is removed from all three bars while they are set
 * and then put back, so the progress writes do not bounce back into the text.
 */
package com.mimetix.whispernightly;

import android.graphics.Color;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

class ColorTextWatcher implements TextWatcher {
    final MainActivity activity;
    final AppCompatSeekBar redSeek, greenSeek, blueSeek;
    final View preview;
    final SeekBar.OnSeekBarChangeListener seekListener;

    ColorTextWatcher(MainActivity activity, AppCompatSeekBar redSeek, AppCompatSeekBar greenSeek, AppCompatSeekBar blueSeek, View preview, SeekBar.OnSeekBarChangeListener seekListener) {
        this.activity = activity;
        this.redSeek = redSeek;
        this.greenSeek = greenSeek;
        this.blueSeek = blueSeek;
        this.preview = preview;
        this.seekListener = seekListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text changes nothing, so clearing the field leaves the bars where they are.
        if (s.length() > 0) {
            // Parsed in base 16: "ff0010" gives 0xFF0010, so red 255, green 0 and blue 16. Only
            // the low 24 bits reach the bars.
            int i = Integer.valueOf(s.toString(), 16);
            this.redSeek.setOnSeekBarChangeListener(null);
            this.greenSeek.setOnSeekBarChangeListener(null);
            this.blueSeek.setOnSeekBarChangeListener(null);
            this.redSeek.setProgress(Color.red(i));
            this.greenSeek.setProgress(Color.green(i));
            this.blueSeek.setProgress(Color.blue(i));
            // Alpha is fixed at 255, so the preview is always opaque.
            this.preview.setBackgroundColor(Color.argb(255, Color.red(i), Color.green(i), Color.blue(i)));
            this.redSeek.setOnSeekBarChangeListener(this.seekListener);
            this.greenSeek.setOnSeekBarChangeListener(this.seekListener);
            this.blueSeek.setOnSeekBarChangeListener(this.seekListener);
        }
    }
}
