/*
 * Volley error handler for reply requests. It enables the secondary button again, which was
 * disabled while sending, and shows the error as a toast.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReplyErrorListener implements Response.ErrorListener {


    final WhisperActivity activity;

    ReplyErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.secondaryButton.setClickable(true);
        MyApp.showErrorToast(activity, error);
    }
}
