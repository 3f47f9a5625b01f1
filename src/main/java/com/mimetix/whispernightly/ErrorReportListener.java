/*
 * Volley error listener that only shows MyApp's error toast for the failure in the given activity.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorReportListener implements Response.ErrorListener {
    final WhisperActivity activity;
    ErrorReportListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
