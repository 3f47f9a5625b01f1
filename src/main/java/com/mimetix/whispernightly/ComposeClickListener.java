package com.mimetix.whispernightly;

import android.view.View;

/**
 * Indexes the list from getSupportFragmentManager().getFragments() by the pager's current item. That element must be a
 * BaseWhisperListFragment or the cast throws.
 */
class ComposeClickListener implements View.OnClickListener {
    final MainActivity activity;

    ComposeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((BaseWhisperListFragment) this.activity.getSupportFragmentManager().getFragments().get(this.activity.viewPager.getCurrentItem())).scrollToTop();
    }
}
