/*
 * Volley string request for NotificationsFragment that adds headers built by MyApp.createHeaders
 * from the package name and sends MyApp.uid with the fragment's lastId.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WhisperListRequest2 extends StringRequest {
    final NotificationsFragment fragment;

    WhisperListRequest2(NotificationsFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("uid", String.valueOf(MyApp.uid));
        // Read when Volley builds the body, so a lastId changed after construction is the one
        // sent.
        hashMap.put("id", String.valueOf(this.fragment.lastId));
        return hashMap;
    }
}
