/*
 * Keeps the preview and hex field in step with the three RGB seek bars of the color picker. Any
 * bar change repaints the preview from all three bars and rewrites the hex text, detaching the
 * fragment's shared colorWatcher around the write so HexTextWatcher does not react to it.
 */
package com.mimetix.whispernightly;

import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;

class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ColorSettingsFragment fragment;
    final AppCompatSeekBar redBar;
    final AppCompatSeekBar greenBar;
    final AppCompatSeekBar blueBar;
    final View preview;
    final AppCompatEditText hexText;

    ColorSeekListener(ColorSettingsFragment colorSettingsFragment, AppCompatSeekBar appCompatSeekBar, AppCompatSeekBar appCompatSeekBar2, AppCompatSeekBar appCompatSeekBar3, View view, AppCompatEditText appCompatEditText) {
        this.fragment = colorSettingsFragment;
        this.redBar = appCompatSeekBar;
        this.greenBar = appCompatSeekBar2;
        this.blueBar = appCompatSeekBar3;
        this.preview = view;
        this.hexText = appCompatEditText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        this.redBar.setProgress(this.redBar.getProgress());
        this.greenBar.setProgress(this.greenBar.getProgress());
        this.blueBar.setProgress(this.blueBar.getProgress());
        this.preview.setBackgroundColor(Color.rgb(this.redBar.getProgress(), this.greenBar.getProgress(), this.blueBar.getProgress()));
        // Without detaching, setText would run HexTextWatcher, which sets the bars again from the
        // text.
        this.hexText.removeTextChangedListener(this.fragment.colorWatcher);
        AppCompatEditText appCompatEditText = this.hexText;
        // Color.rgb gives an opaque color, so toHexString has eight digits starting with "ff";
        // substring(2) keeps RRGGBB, e.g. bars 255, 128, 0 give "ffff8000" and the text "ff8000".
        String string = Integer.toHexString(Color.rgb(this.redBar.getProgress(), this.greenBar.getProgress(), this.blueBar.getProgress()));
        appCompatEditText.setText(string.substring(2));
        this.hexText.addTextChangedListener(this.fragment.colorWatcher);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
