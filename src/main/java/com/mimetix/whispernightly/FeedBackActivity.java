package com.mimetix.whispernightly;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The feedback text and an optional contact. FeedbackSubmitListener reads both fields and sends
 * them; the toolbar takes the theme colour when one is set.
 */
public class FeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApp.loadSettings();
        if (MyApp.lightTheme) {
            setTheme(MainActivity.isColorDark(MyApp.themeColor) ? R.style.WhisperTheme_NoActionBar
                    : R.style.WhisperTheme_LightToolBar_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (MyApp.lightTheme) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
        }
        findViewById(R.id.feedback_send).setOnClickListener(new FeedbackSubmitListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
