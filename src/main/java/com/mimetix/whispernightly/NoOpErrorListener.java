package com.mimetix.whispernightly;

class NoOpErrorListener implements com.a.a.x {
    final SearchActivity activity;

    NoOpErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored, so the page buttons keep their previous state.
     */
    @Override
    public void a(com.a.a.ad ad2) {
    }
}
