/*
 * Builds the Volley request sent for a whisper chosen in WhisperListFragment2. It posts the uid,
 * the whisper's id and its privacy flag, with headers from MyApp.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RemoveRequest extends StringRequest {
    final int position;
    final WhisperListFragment2 fragment;

    RemoveRequest(WhisperListFragment2 f, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int pos) {
        super(method, url, listener, errorListener);
        fragment = f;
        position = pos;
    }

    @Override
    public Map getHeaders() {
        // MyApp builds the headers from the bytes of the package name.
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(MyApp.uid));
        // Params are read when Volley sends the request, not when it is built, so position must
        // still index the same whisper at that time.
        params.put("id", String.valueOf(fragment.whispers.get(position).id));
        // A private whisper sends is_private=1, any other sends 0.
        params.put("is_private", fragment.whispers.get(position).isPrivate ? "1" : "0");
        return params;
    }
}
