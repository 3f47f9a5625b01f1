/*
 * Builds a Volley request for a page of the user's own whispers. It posts MyApp.uid and the
 * fragment's lastId, with headers MyApp builds from the package name bytes.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WhisperListRequest extends StringRequest {
    final WhisperListFragment2 fragment;

    WhisperListRequest(WhisperListFragment2 f, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        fragment = f;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(MyApp.uid));
        // Read when Volley builds the body, so any change to lastId before sending goes into the
        // request.
        params.put("id", String.valueOf(fragment.lastId));
        return params;
    }
}
