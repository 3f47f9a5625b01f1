package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error handler for WhisperListFragment requests: reports the error, then resets that fragment's
 * loading state.
 */
class FeedErrorListener implements Response.ErrorListener {
    final WhisperListFragment activity;
    FeedErrorListener(WhisperListFragment a) {
        activity = a;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(activity.getContext(),error);
        activity.resetLoadingState();
    }
}
