package com.mimetix.whispernightly;

class NoOpErrorListener implements com.android.volley.Response.ErrorListener {
    final SearchActivity activity;

    NoOpErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored, so the page buttons keep their previous state.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError ad2) {
    }
}
