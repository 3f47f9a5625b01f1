package com.mimetix.whispernightly;

/**
 * Shows request errors through MyApp.showError.
 */
class ConversationErrorListener implements com.a.a.x {
    final ConversationActivity activity;

    ConversationErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        MyApp.showError(activity, error);
    }
}
