package com.mimetix.whispernightly;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;

class ColorDialogListener implements DialogInterface.OnClickListener {
    final AppCompatEditText hexText;
    final MainActivity activity;

    ColorDialogListener(MainActivity activity, AppCompatEditText hexText) {
        this.activity = activity;
        this.hexText = hexText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty text gives opaque black, and any other value is ORed with
        // full alpha, so "ff0010" gives 0xFFFF0010.
        MyApp.saveTheme(true, hexText.getText().toString().isEmpty() ? Color.BLACK : Color.BLACK | Integer.parseInt(hexText.getText().toString(), 16));
        Intent intent = this.activity.getIntent();
        // The activity is finished and restarted with its own intent, so it is rebuilt after
        // saveTheme.
        this.activity.finish();
        this.activity.startActivity(intent);
    }
}
