/*
 * Builds a Volley string request that sends the given serial as its only form parameter. The
 * results go to the listener and error listener passed to the constructor.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose parameters from getParams() are exactly one entry, "serial".
 */
class SerialPostRequest extends StringRequest{
    final WhisperListFragment fragment;
    final String serial;

    SerialPostRequest(WhisperListFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.serial=serial;
    }

    /**
     * Volley reads this map to build the form-encoded body of POST and PUT requests.
     */
    @Override
    protected Map getParams() {
        Map params=new HashMap();
        params.put("serial",serial);
        return params;
    }
}
