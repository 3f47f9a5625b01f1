/*
 * Supplies NotificationsActivity's two-page pager: a NotificationsFragment at position 0 and a
 * WhisperFragment at position 1. Both page titles are read from string resources.
 */
package com.mimetix.whispernightly;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class NotificationsPagerAdapter extends FragmentPagerAdapter {
    final NotificationsActivity activity;
    public NotificationsPagerAdapter(NotificationsActivity a, FragmentManager fm) {
        super(fm);
        activity = a;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = NotificationsFragment.newInstance();
                break;
            case 1:
                fragment = WhisperFragment.newInstance();
                break;
            // Not reached while getCount returns 2. It gives a blank fragment here and an empty
            // title in getPageTitle.
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String s;
        switch (position) {
            case 0:
                s = activity.getString(R.string.do_notifications);
                break;
            case 1:
                // Joins two resource strings with an ampersand; for example, "A" and "B" give
                // "A&B".
                s = activity.getString(R.string.wall) + "&" + activity.getString(R.string.new_whispers);
                break;
            default:
                s = "";
        }
        return s;
    }
}
