/*
 * Builds a Volley request that posts only the device serial, in the serial field.
 * WhisperListFragment2 uses it to log in to users2.php. Unlike RemoveRequest and
 * WhisperListRequest, it adds no custom headers.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SerialRequest2 extends StringRequest {
    final String serial;
    final WhisperListFragment2 fragment;
    SerialRequest2(WhisperListFragment2 f, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String ser) {
        super(method, url, listener, errorListener);
        fragment = f;
        serial = ser;
    }
    @Override
    protected Map getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("serial",serial);
        return params;
    }
}
