package com.mimetix.whispernightly;

class ReplyErrorListener implements com.a.a.x {


    final WhisperActivity activity;

    ReplyErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        // Re-enable the button before reporting the error.
        activity.secondaryButton.setClickable(true);
        MyApp.showError(activity, error);
    }
}
