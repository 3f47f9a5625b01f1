package com.mimetix.whispernightly;

/**
 * Shows vote errors through MyApp.showErrorToast.
 */
class VoteErrorListener implements com.android.volley.Response.ErrorListener {
    final ConversationActivity activity;

    VoteErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
