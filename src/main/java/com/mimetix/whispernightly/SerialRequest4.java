/*
 * Volley string request whose form body carries only the serial string given at construction. The
 * URL, method and listeners come from the caller.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SerialRequest4 extends StringRequest {

    final WhisperActivity activity;
    final String serial;

    SerialRequest4(WhisperActivity activity, int method, String url, Response.Listener listener,
                   Response.ErrorListener errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.serial = serial;
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        // Volley reads the params when the body is built, but serial is final, so the value sent
        // is fixed at construction.
        params.put("serial", serial);

        return params;
    }
}
