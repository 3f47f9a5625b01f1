package com.mimetix.whispernightly;

import android.util.Log;

class RetryErrorListener implements com.android.volley.Response.ErrorListener {


    final WhisperActivity activity;

    RetryErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports the error and turns the loading state off.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        Log.e("retry","4");
        MyApp.showErrorToast(activity, error);
        activity.setLoadingState(false);
    }
}
