package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final NotificationsFragment activity;

    LoginErrorListener(NotificationsFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is shown only while getContext() is non-null.
        if (this.activity.getContext() != null) {
            MyApp.showErrorToast(this.activity.getContext(), error);
            this.activity.finishLoading();
        }
    }
}
