/*
 * Stretches NotificationsActivity's view pager under the system bars after the tab layout's first
 * layout. The listener unregisters itself first, so it acts only once. Then, only when
 * translucentNavBar is set, it sets the pager's height to the display's real height and pads its
 * top by the status bar height.
 */
package com.mimetix.whispernightly;

import android.graphics.Point;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.ViewTreeObserver;

class NotificationsInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NotificationsActivity activity;
    final TabLayout tabLayout;
    NotificationsInsetsListener(NotificationsActivity a, TabLayout t){
        activity = a;
        tabLayout = t;
    }
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on. Earlier releases only have
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
            tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if(activity.translucentNavBar) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            int normalHeight = size.y;
            activity.viewPager.setFitsSystemWindows(true);
            activity.viewPager.getLayoutParams().height = normalHeight;
            activity.viewPager.setPadding(activity.viewPager.getPaddingLeft(), activity.getStatusBarHeight(),
                    activity.viewPager.getPaddingRight(),activity.viewPager.getPaddingBottom());
        }
    }
}
