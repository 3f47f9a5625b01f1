/*
 * A Volley request filter whose apply returns true for every request, so any queue call given this
 * filter, such as cancelAll, selects all requests.
 */
package com.mimetix.whispernightly;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllListener2 implements RequestQueue.RequestFilter {
    final WhisperActivity activity;

    AcceptAllListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }
}
