/*
 * Click handler that makes SearchActivity run loadNextPage again.
 */
package com.mimetix.whispernightly;

import android.view.View;

class RefreshListener2 implements View.OnClickListener {
    final SearchActivity activity;

    RefreshListener2(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reloads through loadNextPage without changing pageIndex here.
        this.activity.loadNextPage();
    }
}
