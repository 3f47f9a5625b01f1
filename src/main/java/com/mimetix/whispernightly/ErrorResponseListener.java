package com.mimetix.whispernightly;

class ErrorResponseListener implements com.android.volley.Response.ErrorListener {


    final WhisperListFragment fragment;

    ErrorResponseListener(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the error, then clears the fragment's loading state.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
        fragment.resetLoadingState();
    }
}
