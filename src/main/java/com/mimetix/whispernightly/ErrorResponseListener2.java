/*
 * When a request fails, shows the Volley error as a toast through MyApp and then clears the
 * fragment's loading state so another request can start.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener2 implements Response.ErrorListener {
    final WhisperListFragment fragment;

    ErrorResponseListener2(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
        fragment.resetLoadingState();
    }
}
