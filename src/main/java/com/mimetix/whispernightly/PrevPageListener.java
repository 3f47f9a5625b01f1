package com.mimetix.whispernightly;

import android.view.View;

class PrevPageListener implements View.OnClickListener {
    final SearchActivity activity;

    PrevPageListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page 1 or lower does nothing. Otherwise pageIndex drops by two before loadNextPage runs, e.g.
        // 3 becomes 1.
        if (this.activity.pageIndex > 1) {
            this.activity.pageIndex -= 2;
            this.activity.loadNextPage();
        }
    }
}
