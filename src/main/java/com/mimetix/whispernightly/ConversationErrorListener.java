package com.mimetix.whispernightly;

/**
 * Shows request errors through MyApp.showErrorToast.
 */
class ConversationErrorListener implements com.android.volley.Response.ErrorListener {
    final ConversationActivity activity;

    ConversationErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
