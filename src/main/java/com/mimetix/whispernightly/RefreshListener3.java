/*
 * Runs the fragment's refreshWhispers when the user pulls to refresh on its SwipeRefreshLayout.
 */
package com.mimetix.whispernightly;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {
    final WhisperListFragment3 fragment;

    RefreshListener3(WhisperListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshWhispers();
    }
}
