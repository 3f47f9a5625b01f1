package com.mimetix.whispernightly;

class ReplyErrorListener implements com.android.volley.Response.ErrorListener {


    final WhisperActivity activity;

    ReplyErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Re-enable the button before reporting the error.
        activity.secondaryButton.setClickable(true);
        MyApp.showErrorToast(activity, error);
    }
}
