/*
 * Asks the fragment for the next page when a scroll comes to rest with the last adapter item
 * visible. The cast needs a StaggeredGridLayoutManager, which WhisperListFragment3 installs.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class EndlessScrollListener extends RecyclerView.OnScrollListener {
    final WhisperListFragment3 fragment;

    EndlessScrollListener(WhisperListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int state){
        super.onScrollStateChanged(rv, state);
        // Only a stop is checked, not every scroll step, so a fling past the end triggers at most
        // one load.
        if(state==RecyclerView.SCROLL_STATE_IDLE) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();
            // One slot per span, each filled with that span's last visible adapter position. With
            // 20 items and one span showing item 19, the slot holds 19 and matches 20 - 1.
            int[] visibles = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(visibles);
            int lastPosition = layoutManager.getItemCount();
            for (int i : visibles) {
                // Loads more when any position from findLastVisibleItemPositions() equals
                // getItemCount() - 1. The early return limits this to one call per stop.
                if (i == lastPosition-1) {
                    fragment.loadMore();
                    return;
                }
            }
        }
    }
}
