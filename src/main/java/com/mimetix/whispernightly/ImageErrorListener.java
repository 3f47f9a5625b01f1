package com.mimetix.whispernightly;

class ImageErrorListener implements com.android.volley.Response.ErrorListener {


    final WhisperActivity activity;

    ImageErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    /**
     * Only reports the error; the loading state is left as it is.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
