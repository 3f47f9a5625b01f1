package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fz;

class EndlessScrollListener extends android.support.v7.widget.ei {
    final WhisperListFragment3 fragment;

    EndlessScrollListener(WhisperListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView rv, int state){
        super.a(rv, state);
        // Checks only when scrolling settles into the idle state (0).
        if(state==0) {
            fz layoutManager = (fz) rv.getLayoutManager();
            int[] visibles = new int[layoutManager.f()];
            layoutManager.a(visibles);
            int lastPosition = layoutManager.y();
            for (int i : visibles) {
                // Loads more when any position from a() equals y() - 1. The early return limits
                // this to one call per stop.
                if (i == lastPosition-1) {
                    fragment.loadMore();
                    return;
                }
            }
        }
    }
}
