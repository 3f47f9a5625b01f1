/*
 * Handles a failed feed request of WhisperListFragment. It shows an error toast built from the
 * Volley error, then resets the fragment's loading state.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedErrorListener implements Response.ErrorListener {
    final WhisperListFragment fragment;
    FeedErrorListener(WhisperListFragment a) {
        fragment = a;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(),error);
        fragment.resetLoadingState();
    }
}
