package com.mimetix.whispernightly;

public class MainPagerAdapter extends android.support.v4.b.an {
    final MainActivity activity;
    public MainPagerAdapter(MainActivity a, android.support.v4.b.ac fm) {
        super(fm);
        activity = a;
    }
    @Override
    public android.support.v4.b.s a(int position) {
       android.support.v4.b.s fragment;
        // Position 0 gives WhisperListFragment and 1 gives WhisperListFragment2. Any other
        // position gets a plain empty fragment. Every call builds a new instance.
        switch (position) {
            case 0:
                fragment = WhisperListFragment.newInstance();
                break;
            case 1:
                fragment = WhisperListFragment2.newInstance();
                break;
            default:
                fragment = new android.support.v4.b.s();
                break;
        }
        return fragment;
    }

    @Override
    public int b() {
        return 2;
    }

    @Override
    public CharSequence c(int position) {
        return "";
    }
}
