/*
 * A Volley request filter that matches every request, so any queue call given it, such as
 * cancelAll, acts on all queued requests.
 */
package com.mimetix.whispernightly;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllListener implements RequestQueue.RequestFilter {
    final SearchActivity activity;

    AcceptAllListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean apply(Request request) {
        return true;
    }
}
