package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WhispersErrorListener implements Response.ErrorListener {
    final WhisperFragment fragment;

    WhispersErrorListener(WhisperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the error and ends loading. All of it is skipped when getContext() is null.
        if (this.fragment.getContext() != null) {
            MyApp.showErrorToast(this.fragment.getContext(), error);
            this.fragment.finishLoading();
        }
    }
}
