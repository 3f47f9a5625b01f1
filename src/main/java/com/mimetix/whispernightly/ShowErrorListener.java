package com.mimetix.whispernightly;

/**
 * Reports each error against the activity held by the owning FeedbackSubmitListener.
 */
class ShowErrorListener implements com.android.volley.Response.ErrorListener {
    final FeedbackSubmitListener owner;

    ShowErrorListener(FeedbackSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(this.owner.activity, error);
    }
}
