/*
 * Handles a search reply: re-enables the previous-page and refresh buttons, passes the text to
 * parseResults, then calls loadNextPage once the reply has been parsed.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

class SearchLoadListener implements Response.Listener {
    final SearchActivity activity;

    SearchLoadListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object) {
        this.onSearchLoaded((String)object);
    }

    public void onSearchLoaded(String string) {
        this.activity.findViewById(R.id.search_prev_page).setClickable(true);
        this.activity.findViewById(R.id.search_refresh).setClickable(true);
        this.activity.parseResults(string);
        this.activity.loadNextPage();
    }
}
