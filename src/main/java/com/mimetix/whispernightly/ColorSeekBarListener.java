/*
 * Keeps a color preview and a hex text field in step with three red, green and blue seek bars,
 * reading all three bars on any change. The hex text is written with the activity's hexTextWatcher
 * detached, so the new text is not fed back into the bars.
 */
package com.mimetix.whispernightly;

import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;

class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final AppCompatSeekBar redSeek, greenSeek, blueSeek;
    final View preview;
    final AppCompatEditText hexText;

    ColorSeekBarListener(MainActivity activity, AppCompatSeekBar redSeek, AppCompatSeekBar greenSeek, AppCompatSeekBar blueSeek, View preview, AppCompatEditText hexText) {
        this.activity = activity;
        this.redSeek = redSeek;
        this.greenSeek = greenSeek;
        this.blueSeek = blueSeek;
        this.preview = preview;
        this.hexText = hexText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.redSeek.setProgress(this.redSeek.getProgress());
        this.greenSeek.setProgress(this.greenSeek.getProgress());
        this.blueSeek.setProgress(this.blueSeek.getProgress());
        this.preview.setBackgroundColor(Color.rgb(this.redSeek.getProgress(), this.greenSeek.getProgress(), this.blueSeek.getProgress()));
        // Detached only for the write and then reattached, so later typing still reaches the
        // watcher.
        this.hexText.removeTextChangedListener(this.activity.hexTextWatcher);
        // Color.rgb sets alpha to 0xFF, so toHexString always gives 8 digits and substring(2)
        // drops the alpha pair; rgb(255, 0, 16) gives "ffff0010" and then "ff0010".
        this.hexText.setText(Integer.toHexString(Color.rgb(this.redSeek.getProgress(), this.greenSeek.getProgress(), this.blueSeek.getProgress())).substring(2));
        this.hexText.addTextChangedListener(this.activity.hexTextWatcher);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
