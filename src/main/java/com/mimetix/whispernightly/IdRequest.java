package com.mimetix.whispernightly;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends whisperId and uid. It sets no header override, unlike PostRequest.
 */
class IdRequest extends com.android.volley.toolbox.StringRequest {
    final WhisperActivity activity;

    IdRequest(WhisperActivity activity, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map getParams() {
        Log.e("retry", "3");
        Map params = new HashMap();
        params.put("id", String.valueOf(activity.whisperId));
        params.put("uid", String.valueOf(MyApp.uid));
        return params;
    }
}
