/*
 * Scroll callback that asks the fragment for more whispers whenever scrolling stops with the final
 * item on screen.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class ScrollEndListener extends RecyclerView.OnScrollListener {
    final BaseWhisperListFragment fragment;

    ScrollEndListener(BaseWhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
        case RecyclerView.SCROLL_STATE_IDLE: // load more once the last item is visible
            // The cast relies on the fragment having installed a StaggeredGridLayoutManager, as
            // BaseWhisperListFragment does.
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // One slot for each entry lm.findLastVisibleItemPositions fills.
            int[] last = new int[lm.getSpanCount()];
            lm.findLastVisibleItemPositions(last);
            // With 10 items and last visible positions {9, 8}, 9 equals 10 - 1, so loadMore runs;
            // the break keeps it to one call.
            int max = lm.getItemCount();

            for (int li:last) {
                if (li == max-1) {
                    fragment.loadMore();
                    break;
                }
            }
            break;
        }
    }
}
