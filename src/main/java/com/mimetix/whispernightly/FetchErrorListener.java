/*
 * Reports a failed request of WhisperListFragment2 as an error toast only, and leaves the
 * fragment's loading state as it is. Removal requests use it.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FetchErrorListener implements Response.ErrorListener {
    final WhisperListFragment2 fragment;
    FetchErrorListener(WhisperListFragment2 f) {
        fragment=f;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(fragment.getContext(), error);
    }
}
