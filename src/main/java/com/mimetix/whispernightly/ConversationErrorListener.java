/*
 * Volley error callback holding a ConversationActivity, which it passes with each failure to
 * MyApp.showErrorToast as the toast's context.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows request errors through MyApp.showErrorToast.
 */
class ConversationErrorListener implements Response.ErrorListener {
    final ConversationActivity activity;

    ConversationErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
