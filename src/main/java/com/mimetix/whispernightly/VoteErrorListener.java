package com.mimetix.whispernightly;

/**
 * Shows vote errors through MyApp.showError.
 */
class VoteErrorListener implements com.a.a.x {
    final ConversationActivity activity;

    VoteErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        MyApp.showError(activity, error);
    }
}
