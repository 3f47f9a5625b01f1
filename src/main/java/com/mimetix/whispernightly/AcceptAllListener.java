package com.mimetix.whispernightly;

class AcceptAllListener implements com.android.volley.RequestQueue.RequestFilter {
    final SearchActivity activity;

    AcceptAllListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(com.android.volley.Request p2) {
        // Returns true for every argument.
        return true;
    }
}
