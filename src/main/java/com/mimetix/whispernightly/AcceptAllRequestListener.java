package com.mimetix.whispernightly;

class AcceptAllRequestListener implements com.android.volley.RequestQueue.RequestFilter {
    final SearchActivity activity;

    AcceptAllRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(com.android.volley.Request p2) {
        // Returns true for every argument.
        return true;
    }
}
