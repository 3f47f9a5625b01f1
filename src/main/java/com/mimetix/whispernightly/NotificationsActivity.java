/*
 * Screen with a toolbar and tabs bound to a ViewPager whose pages come from
 * NotificationsPagerAdapter. onCreate applies the saved theme before super.onCreate and makes the
 * navigation bar translucent when the display shows one. It then tints the toolbar and status bar,
 * wires the pager to the tabs and hides the cancel view. A NotificationsInsetsListener, given this
 * activity and the tabs, is attached to the tabs' global layout.
 */
package com.mimetix.whispernightly;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NotificationsActivity extends AppCompatActivity {

    private NotificationsPagerAdapter pagerAdapter;
    ViewPager viewPager;

    /**
     * True only when onCreate found a navigation bar taking screen space and made it translucent.
     */
    boolean translucentNavBar;

    /**
     * Looks up the system dimen by name; the result is in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private int statusBarOffset = 0;
    /**
     * Returns 0 when the platform has no status_bar_height resource.
     */
    final int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView for it to apply to this
        // window.
        MyApp.loadSettings();
        if(MyApp.lightTheme) {
            setTheme(R.style.WhisperTheme);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }
        
        translucentNavBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();

            Point size = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(size);
            // Real height equals usable height plus bar height only when a navigation bar takes
            // space, for example 1920 = 1794 + 126; in that case the bar is made translucent.
            if (getResources().getDisplayMetrics().heightPixels + getNavigationBarHeight(this) == size.y) {
                translucentNavBar = true;
                // This work only for android 4.4+
                w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);

        Toolbar toolbar = (Toolbar) findViewById(R.id.notification_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(MyApp.lightTheme) {
            // In light mode this view gets the same theme color as the action bar.
            findViewById(2131624046).setBackgroundColor(MyApp.themeColor);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
            }
        }

        pagerAdapter = new NotificationsPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.sliding_tabs);
        // The listener fires on every layout pass of the tabs, not just once.
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(new NotificationsInsetsListener(this, tabs));

        tabs.setupWithViewPager(viewPager);

        findViewById(R.id.cancel).setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and the call then still reaches super.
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
