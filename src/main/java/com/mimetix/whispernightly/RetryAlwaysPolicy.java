package com.mimetix.whispernightly;

/**
 * Returns true for every request.
 */
class RetryAlwaysPolicy implements com.a.a.u {
    final ConversationActivity activity;

    RetryAlwaysPolicy(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.a.a.p request) {
        return true;
    }
}
