package com.mimetix.whispernightly;

import android.util.Log;

class RetryErrorListener implements com.a.a.x {


    final WhisperActivity activity;

    RetryErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports the error and turns the loading state off.
     */
    @Override
    public void a(com.a.a.ad error) {
        Log.e("retry","4");
        MyApp.showError(activity, error);
        activity.setLoadingState(false);
    }
}
