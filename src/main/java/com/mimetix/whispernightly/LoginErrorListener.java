/*
 * Volley error handler for a NotificationsFragment login request; it shows the error as a toast
 * and ends the fragment's loading state.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final NotificationsFragment fragment;

    LoginErrorListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is shown only while getContext() is non-null.
        if (this.fragment.getContext() != null) {
            MyApp.showErrorToast(this.fragment.getContext(), error);
            this.fragment.finishLoading();
        }
    }
}
