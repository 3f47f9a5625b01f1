/*
 * Forwards each swipe-to-refresh gesture to the fragment's own refresh.
 */
package com.mimetix.whispernightly;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseWhisperListFragment fragment;
    RefreshListener(BaseWhisperListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
