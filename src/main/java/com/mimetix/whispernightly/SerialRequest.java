package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class SerialRequest extends com.android.volley.toolbox.StringRequest {
    final WhisperFragment fragment;
    final String serial;

    SerialRequest(WhisperFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.serial = serial;
    }

    @Override
    protected Map getParams() {
        Map hashMap = new HashMap();
        // Only the serial is sent, because this request runs while no uid exists.
        hashMap.put("serial", this.serial);
        return hashMap;
    }
}
