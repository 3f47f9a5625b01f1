/*
 * Handles a failed list request of WhisperListFragment2. It shows an error toast for the Volley
 * error and returns the fragment to its idle loading state.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ListErrorListener implements Response.ErrorListener {
    final WhisperListFragment2 fragment;

    ListErrorListener(WhisperListFragment2 f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
        fragment.resetLoadingState();
    }
}
