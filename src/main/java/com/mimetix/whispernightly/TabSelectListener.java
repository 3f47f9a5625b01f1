/*
 * Keeps MainActivity's tabs and pager in step. A selected tab tints its icon white and moves the
 * pager to its position. A tab that is no longer selected is tinted with 0x70ffffff.
 */
package com.mimetix.whispernightly;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.TabLayout;

class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;
    TabSelectListener(MainActivity a) {
        activity = a;
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // SRC_IN keeps the icon's shape and replaces its colors with the filter color.
        tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getIcon().setColorFilter(0x70ffffff, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
