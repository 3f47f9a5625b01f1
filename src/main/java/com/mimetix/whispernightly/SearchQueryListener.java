package com.mimetix.whispernightly;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements android.support.v7.widget.fw {
    final SearchActivity activity;
    final SearchView searchView;

    SearchQueryListener(SearchActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean a(String string) {
        // Old results are cleared and the query is stored before search runs.
        this.activity.clearResults();
        this.activity.query = string;
        this.activity.search(string);
        this.searchView.clearFocus();
        // Returning false leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean b(String string) {
        // Text changes while typing are ignored.
        return false;
    }
}
