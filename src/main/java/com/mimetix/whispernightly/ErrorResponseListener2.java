package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener2 implements Response.ErrorListener {
    final WhisperListFragment activity;

    ErrorResponseListener2(WhisperListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the error, then always clears the loading state.
        MyApp.showErrorToast(activity.getContext(), error);
        activity.resetLoadingState();
    }
}
