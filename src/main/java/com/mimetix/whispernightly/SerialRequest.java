/*
 * Volley string request that posts a device serial as its one form field, "serial"; the fragment
 * sends it to get a uid for the device.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SerialRequest extends StringRequest {
    final WhisperFragment fragment;
    final String serial;

    SerialRequest(WhisperFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.serial = serial;
    }

    @Override
    protected Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("serial", this.serial);
        return hashMap;
    }
}
