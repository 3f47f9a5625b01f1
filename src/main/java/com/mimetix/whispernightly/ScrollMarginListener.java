/*
 * On every scroll of the NestedScrollView, sets the top margin of topAdContainer to the new
 * vertical offset, e.g. a scroll to 300 px gives a 300 px margin.
 */
package com.mimetix.whispernightly;

import android.support.v4.widget.NestedScrollView;
import android.widget.FrameLayout;

class ScrollMarginListener implements NestedScrollView.OnScrollChangeListener {
    final WhisperActivity activity;

    ScrollMarginListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int n, int n2, int n3, int n4) {
        ((FrameLayout.LayoutParams)this.activity.findViewById(R.id.topAdContainer).getLayoutParams()).setMargins(0, n2, 0, 0);
    }
}
