package com.mimetix.whispernightly;

/**
 * Only reports the error. The button and the progress dialog are left as they are.
 */
class ErrorReportListener implements com.android.volley.Response.ErrorListener {
    final WhisperActivity activity;
    ErrorReportListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
