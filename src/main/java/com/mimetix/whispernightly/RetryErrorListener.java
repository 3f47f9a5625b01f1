/*
 * Volley error handler for retried requests. It logs a fixed tag, shows the error as a toast and
 * clears the activity's loading state so the screen leaves its loading display.
 */
package com.mimetix.whispernightly;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RetryErrorListener implements Response.ErrorListener {


    final WhisperActivity activity;

    RetryErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("retry","4");
        MyApp.showErrorToast(activity, error);
        activity.setLoadingState(false);
    }
}
