package com.mimetix.whispernightly;

/**
 * Reports each error against the activity held by the owning FeedbackSubmitListener.
 */
class ShowErrorListener implements com.a.a.x {
    final FeedbackSubmitListener owner;

    ShowErrorListener(FeedbackSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ad error) {
        MyApp.showError(this.owner.activity, error);
    }
}
