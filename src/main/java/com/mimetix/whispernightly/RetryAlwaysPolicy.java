/*
 * Request filter that matches every request; given to RequestQueue.cancelAll, for example, it
 * selects all queued requests.
 */
package com.mimetix.whispernightly;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class RetryAlwaysPolicy implements RequestQueue.RequestFilter {
    final ConversationActivity activity;

    RetryAlwaysPolicy(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }
}
