/*
 * Volley error handler that shows the error as a toast on the activity held by the owning feedback
 * listener.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShowErrorListener implements Response.ErrorListener {
    final FeedbackSubmitListener owner;

    ShowErrorListener(FeedbackSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(this.owner.activity, error);
    }
}
