/*
 * Preferences screen that applies the saved theme, tints the action bar and status bar, and shows
 * ColorSettingsFragment as the whole content. The theme has to be chosen before super.onCreate,
 * which is why loadSettings runs first. Home navigation goes back and then still reaches super.
 */
package com.mimetix.whispernightly;

import android.app.ActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

public class SettingsActivity extends DelegatePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyApp.loadSettings();
        if(MyApp.lightTheme) {
            if(MainActivity.isColorDark(MyApp.themeColor))
                setTheme(R.style.WhisperTheme_NoActionBar);
            else
                setTheme(R.style.WhisperTheme_LightToolBar_NoActionBar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(MyApp.lightTheme) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
            }
        }
        // replace on android.R.id.content fills the window with the fragment, and this runs on
        // every creation, including after recreation.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new ColorSettingsFragment()).commit();

    }

    @Override
    public void onPause() {
        super.onPause();
        com.b.a.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.b_2.b(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
