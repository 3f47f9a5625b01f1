package com.mimetix.whispernightly;

/**
 * Returns true for every request.
 */
class RetryAlwaysPolicy implements com.android.volley.RequestQueue.RequestFilter {
    final ConversationActivity activity;

    RetryAlwaysPolicy(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(com.android.volley.Request request) {
        return true;
    }
}
