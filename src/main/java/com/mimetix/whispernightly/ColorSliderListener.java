/*
 * Keeps the color preview and the hex field in step with the red, green and blue seek bars
 * whenever one of them moves.
 */
package com.mimetix.whispernightly;

import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;

class ColorSliderListener implements SeekBar.OnSeekBarChangeListener {
    final WhisperActivity activity;
    final AppCompatSeekBar redBar;
    final AppCompatSeekBar greenBar;
    final AppCompatSeekBar blueBar;
    final View preview;
    final AppCompatEditText hexInput;

    ColorSliderListener(WhisperActivity activity, AppCompatSeekBar redBar, AppCompatSeekBar greenBar, AppCompatSeekBar blueBar, View preview, AppCompatEditText hexInput) {
        this.activity = activity;
        this.redBar = redBar;
        this.greenBar = greenBar;
        this.blueBar = blueBar;
        this.preview = preview;
        this.hexInput = hexInput;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        redBar.setProgress(redBar.getProgress());
        greenBar.setProgress(greenBar.getProgress());
        blueBar.setProgress(blueBar.getProgress());
        preview.setBackgroundColor(Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
        // textWatcher is detached during setText so HexColorWatcher does not react and push the
        // value back into the bars.
        hexInput.removeTextChangedListener(activity.textWatcher);
        // Color.rgb always sets alpha to ff, so the hex text has eight digits and substring(2)
        // leaves RRGGBB, e.g. rgb(255,136,0) gives "ffff8800", then "ff8800".
        hexInput.setText(Integer.toHexString(Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress())).substring(2));
        hexInput.addTextChangedListener(activity.textWatcher);
    }

    /**
     * Touch start and stop need no handling; only progress changes update the preview.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
