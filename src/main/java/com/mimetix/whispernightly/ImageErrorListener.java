/*
 * Volley error handler for image downloads that only shows the error as a toast on the activity
 * and leaves all other state unchanged.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {


    final WhisperActivity activity;

    ImageErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
