/*
 * Volley string request for one page of whispers. It posts the uid and the fragment's current
 * lastId, and sends headers built by MyApp.createHeaders from the package name bytes. Both fields
 * are read when Volley builds the body, so a lastId change made before sending still applies.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WhispersRequest extends StringRequest {
    final WhisperFragment fragment;

    WhispersRequest(WhisperFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("uid", String.valueOf(MyApp.uid));
        hashMap.put("id", String.valueOf(this.fragment.lastId));
        return hashMap;
    }
}
