/*
 * Volley string request for WhisperListFragment that adds headers built by MyApp.createHeaders
 * from the package name and sends the fragment's lastId with the global MyApp.uid.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WhisperDetailRequest extends StringRequest {
    final WhisperListFragment fragment;

    WhisperDetailRequest(WhisperListFragment whisperListFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = whisperListFragment;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        HashMap hashMap = new HashMap();
        // Both values are read when Volley builds the body, so they reflect lastId and uid at send
        // time rather than at construction.
        hashMap.put("id", String.valueOf(this.fragment.lastId));
        hashMap.put("uid", String.valueOf(MyApp.uid));
        return hashMap;
    }
}
