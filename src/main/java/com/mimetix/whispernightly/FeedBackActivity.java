package com.mimetix.whispernightly;

import android.app.ActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The feedback text and an optional contact. FeedbackSubmitListener reads both fields and sends
 * them.
 */
public class FeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyApp.loadSettings();
        if(MyApp.lightTheme) {
            // A dark theme colour keeps the default toolbar, and a light one switches to the
            // light-toolbar style. Both are picked before super.onCreate.
            if(MainActivity.isColorDark(MyApp.themeColor))
                setTheme(R.style.WhisperTheme_NoActionBar);
            else
                setTheme(R.style.WhisperTheme_LightToolBar_NoActionBar);

            if (Build.VERSION.SDK_INT >= 21) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(MyApp.lightTheme) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
            }
        }

        findViewById(R.id.feedback_send).setOnClickListener(new FeedbackSubmitListener(this));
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
}
