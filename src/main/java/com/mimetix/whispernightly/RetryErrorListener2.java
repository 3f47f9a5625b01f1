/*
 * Volley error listener for a failed send: it makes secondaryButton clickable again, shows the
 * error toast and closes the progress dialog.
 */
package com.mimetix.whispernightly;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RetryErrorListener2 implements Response.ErrorListener {

    final WhisperActivity activity;


    RetryErrorListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("retry", "1");
        activity.secondaryButton.setClickable(true);
        MyApp.showErrorToast(activity, error);
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached; that is caught and printed.
        try {
            activity.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
