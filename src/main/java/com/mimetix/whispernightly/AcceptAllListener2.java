package com.mimetix.whispernightly;

/**
 * Answers true for every request without looking at it.
 */
class AcceptAllListener2 implements com.android.volley.RequestQueue.RequestFilter {
    final WhisperActivity activity;

    AcceptAllListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(com.android.volley.Request request) {
        return true;
    }
}
