package com.mimetix.whispernightly;

/**
 * Only reports the error. The button and the progress dialog are left as they are.
 */
class ErrorReportListener implements com.a.a.x {
    final WhisperActivity activity;
    ErrorReportListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        MyApp.handleError(activity, error);
    }
}
