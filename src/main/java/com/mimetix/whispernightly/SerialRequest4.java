package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class SerialRequest4 extends com.android.volley.toolbox.StringRequest {

    final WhisperActivity activity;
    final String serial;

    SerialRequest4(WhisperActivity activity, int method, String url, com.android.volley.Response.Listener listener,
                   com.android.volley.Response.ErrorListener errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.serial = serial;
    }

    /**
     * Returns a map holding only the serial value.
     */
    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("serial", serial);

        return params;
    }
}
