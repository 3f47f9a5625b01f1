package com.mimetix.whispernightly;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final MainActivity activity;
    final MenuItem item;
    final int index;
    ToggleClickListener(MainActivity a, MenuItem i, int in) {
        activity = a;
        item = i;
        index = in;
    }
    @Override
    public void onClick(View v) {
        // Flips the checked state and saves it, then rebuilds the activity from its
        // own intent.
        item.setChecked(!item.isChecked());
        MyApp.setLightTheme(item.isChecked());
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }
}
