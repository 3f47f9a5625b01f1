package com.mimetix.whispernightly;

class ErrorResponseListener2 implements com.android.volley.Response.ErrorListener {
    final WhisperListFragment activity;

    ErrorResponseListener2(WhisperListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Shows the error, then always clears the loading state.
        MyApp.showErrorToast(activity.getContext(), error);
        activity.resetLoadingState();
    }
}
