/*
 * Failure callback for vote requests, holding the ConversationActivity that serves as the toast's
 * context.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shows vote errors through MyApp.showErrorToast.
 */
class VoteErrorListener implements Response.ErrorListener {
    final ConversationActivity activity;

    VoteErrorListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApp.showErrorToast(activity, error);
    }
}
