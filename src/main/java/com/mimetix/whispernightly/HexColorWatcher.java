/*
 * Watches the hex field of the color picker and, after each edit, moves the three seek bars and
 * the preview to the typed color. ColorSliderListener detaches this watcher while it writes the
 * field, and this class detaches the slider listener while it moves the bars, so neither one
 * triggers the other.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

class HexColorWatcher implements TextWatcher {
    final SeekBar.OnSeekBarChangeListener sliderListener;
    final WhisperActivity activity;
    final AppCompatSeekBar redBar;
    final AppCompatSeekBar greenBar;
    final AppCompatSeekBar blueBar;
    final View preview;

    HexColorWatcher(WhisperActivity activity, AppCompatSeekBar redBar, AppCompatSeekBar greenBar, AppCompatSeekBar blueBar, View preview, SeekBar.OnSeekBarChangeListener sliderListener) {
        this.activity = activity;
        this.redBar = redBar;
        this.greenBar = greenBar;
        this.blueBar = blueBar;
        this.preview = preview;
        this.sliderListener = sliderListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text changes nothing, so the bars keep their last color.
        if (editable.length() > 0) {
            // Parsed as base 16, e.g. "ff8800" gives 0xff8800, which is red 255, green 136 and
            // blue 0. Text that is not hex throws NumberFormatException.
            int argb = Integer.valueOf(editable.toString(), 16);
            redBar.setOnSeekBarChangeListener(null);
            greenBar.setOnSeekBarChangeListener(null);
            blueBar.setOnSeekBarChangeListener(null);
            redBar.setProgress((argb >> 16) & 0xff);
            greenBar.setProgress((argb >> 8) & 0xff);
            blueBar.setProgress(argb & 0xff);
            // Alpha is forced opaque because six-digit input has none.
            preview.setBackgroundColor(0xff000000 | argb);
            redBar.setOnSeekBarChangeListener(sliderListener);
            greenBar.setOnSeekBarChangeListener(sliderListener);
            blueBar.setOnSeekBarChangeListener(sliderListener);
        }
    }
}
