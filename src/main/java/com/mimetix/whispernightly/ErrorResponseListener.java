/*
 * Volley error handler for the whisper list fragment. It shows the error as a toast and resets the
 * fragment's loading state so another load can start.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {


    final WhisperListFragment fragment;

    ErrorResponseListener(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
        fragment.resetLoadingState();
    }
}
