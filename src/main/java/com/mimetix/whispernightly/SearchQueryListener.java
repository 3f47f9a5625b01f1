/*
 * Starts an image search when the SearchView query is submitted and takes focus off the view; text
 * changes are ignored.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;
    final SearchView searchView;

    SearchQueryListener(SearchActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Old results are cleared and the keyword is stored before searchImages runs.
        this.activity.clearResults();
        this.activity.keyword = query;
        this.activity.searchImages(query);
        this.searchView.clearFocus();
        // Returning false lets SearchView also carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
