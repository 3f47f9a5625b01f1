/*
 * Supplies MainActivity's two-page pager. Position 0 is a WhisperListFragment and position 1 a
 * WhisperListFragment2, each built fresh when the FragmentPagerAdapter asks getItem for it. Every
 * page title is an empty string.
 */
package com.mimetix.whispernightly;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    public MainPagerAdapter(MainActivity a, FragmentManager fm) {
        super(fm);
        activity = a;
    }
    @Override
    public Fragment getItem(int position) {
       Fragment fragment;
        switch (position) {
            case 0:
                fragment = WhisperListFragment.newInstance();
                break;
            case 1:
                fragment = WhisperListFragment2.newInstance();
                break;
            // Not reached while getCount returns 2. It yields a blank Fragment.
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
        return "";
    }
}
