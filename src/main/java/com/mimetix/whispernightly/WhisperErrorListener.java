/*
 * Handles a failed login request of WhisperListFragment2. It shows an error toast and returns the
 * fragment to its idle loading state.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WhisperErrorListener implements Response.ErrorListener {
    final WhisperListFragment2 fragment;

    WhisperErrorListener(WhisperListFragment2 f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
        fragment.resetLoadingState();
    }
}
