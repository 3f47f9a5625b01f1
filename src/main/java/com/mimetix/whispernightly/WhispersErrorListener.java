package com.mimetix.whispernightly;

class WhispersErrorListener implements com.android.volley.Response.ErrorListener {
    final WhisperFragment fragment;

    WhispersErrorListener(WhisperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Shows the error and ends loading. All of it is skipped when getContext() is null.
        if (this.fragment.getContext() != null) {
            MyApp.showErrorToast(this.fragment.getContext(), error);
            this.fragment.finishLoading();
        }
    }
}
