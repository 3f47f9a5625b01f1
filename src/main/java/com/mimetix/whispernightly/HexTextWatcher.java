/*
 * Parses the hex text typed in the color picker and moves the three RGB bars and the preview to
 * match. While setting the bars it unhooks their shared ColorSeekListener, which would otherwise
 * rewrite this text and start a loop.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.AppCompatSeekBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

class HexTextWatcher implements TextWatcher {
    final ColorSettingsFragment fragment;
    final AppCompatSeekBar redBar;
    final AppCompatSeekBar greenBar;
    final AppCompatSeekBar blueBar;
    final View preview;
    final SeekBar.OnSeekBarChangeListener seekListener;

    HexTextWatcher(ColorSettingsFragment colorSettingsFragment, AppCompatSeekBar appCompatSeekBar, AppCompatSeekBar appCompatSeekBar2, AppCompatSeekBar appCompatSeekBar3, View view, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.fragment = colorSettingsFragment;
        this.redBar = appCompatSeekBar;
        this.greenBar = appCompatSeekBar2;
        this.blueBar = appCompatSeekBar3;
        this.preview = view;
        this.seekListener = onSeekBarChangeListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int n;
        // Empty text is skipped, so clearing the field leaves the bars and preview at their last
        // color.
        if (editable.length() > 0) {
            // Base-16 parse, e.g. "ff8000" is 0xFF8000, which the shifts below split into 255, 128
            // and 0.
            n = Integer.valueOf(editable.toString(), 16);
            this.redBar.setOnSeekBarChangeListener(null);
            this.greenBar.setOnSeekBarChangeListener(null);
            this.blueBar.setOnSeekBarChangeListener(null);
            this.redBar.setProgress(n >> 16 & 255);
            this.greenBar.setProgress(n >> 8 & 255);
            this.blueBar.setProgress(n & 255);
            // ORs in full alpha so the preview is opaque, since the text holds only RGB.
            this.preview.setBackgroundColor(-16777216 | n);
            // Reattached only after all three bars hold their new values, so no half-updated color
            // reaches ColorSeekListener.
            this.redBar.setOnSeekBarChangeListener(this.seekListener);
            this.greenBar.setOnSeekBarChangeListener(this.seekListener);
            this.blueBar.setOnSeekBarChangeListener(this.seekListener);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }
}
