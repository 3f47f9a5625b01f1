package com.mimetix.whispernightly;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
    final NotificationsFragment activity;

    LoginErrorListener(NotificationsFragment fragment) {
        activity = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError ad2) {
        // The error is shown only while getContext() is non-null.
        if (this.activity.getContext() != null) {
            MyApp.showErrorToast(this.activity.getContext(), ad2);
            this.activity.finishLoading();
        }
    }
}
