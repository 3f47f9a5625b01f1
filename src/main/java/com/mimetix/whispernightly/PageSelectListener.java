/*
 * Retries loading on a newly selected main page when its list is empty and the phone-state
 * permission was denied earlier.
 */
package com.mimetix.whispernightly;

import android.support.v4.view.ViewPager;

class PageSelectListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    PageSelectListener(MainActivity a) {
        activity = a;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Takes the fragment at the same index in the fragment manager's list, so that list's
        // order must match the pager positions.
        BaseWhisperListFragment s = (BaseWhisperListFragment) activity.getSupportFragmentManager().getFragments().get(position);
        if (s.getWhisperCount() <= 0 && s.permissionDenied) {
            s.refresh();
            // Clearing the flag keeps later selections of this page from refreshing again.
            s.permissionDenied = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
