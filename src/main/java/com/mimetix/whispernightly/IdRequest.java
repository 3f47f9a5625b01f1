/*
 * Volley string request whose form body carries the activity's whisperId as "id" and MyApp.uid as
 * "uid". The body is built when Volley calls getParams, so it holds the values current at send
 * time.
 */
package com.mimetix.whispernightly;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class IdRequest extends StringRequest {
    final WhisperActivity activity;

    IdRequest(WhisperActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
