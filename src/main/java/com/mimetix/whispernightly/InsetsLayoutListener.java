/*
 * Stretches MainActivity's view pager under the system bars after the tab layout's first layout.
 * The listener unregisters itself at once, so its work runs only once. Then, only when the
 * activity reports a navigation bar, it sets the pager's height to the display's real height and
 * its top padding to the status bar height.
 */
package com.mimetix.whispernightly;

import android.graphics.Point;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.ViewTreeObserver;

class InsetsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;
    final TabLayout tabLayout;
    InsetsLayoutListener(MainActivity a, TabLayout t) {
        activity = a;
        tabLayout = t;
    }
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on. Older releases only offer
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
            tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(activity.hasNavigationBar) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            int normalHeight = size.y;
            activity.viewPager.setFitsSystemWindows(true);
            activity.viewPager.getLayoutParams().height = normalHeight;
            activity.viewPager.setPadding(activity.viewPager.getPaddingLeft(),
                    activity.getStatusBarHeight(),
                    activity.viewPager.getPaddingRight(),activity.viewPager.getPaddingBottom());
        }
    }
}
