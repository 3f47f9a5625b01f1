package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fz;

class ScrollEndListener extends android.support.v7.widget.ei {
    final BaseWhisperListFragment fragment;

    ScrollEndListener(BaseWhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        switch (newState) {
        case 0: // idle: load more once the last item is visible
            fz lm = (fz) recyclerView.getLayoutManager();
            // One slot for each entry lm.a fills.
            int[] last = new int[lm.f()];
            lm.a(last);
            int max = lm.y();

            // A single matching entry is enough. The break keeps loadMore to one call per idle
            // event.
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
