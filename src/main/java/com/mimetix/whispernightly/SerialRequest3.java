/*
 * Volley string request for NotificationsFragment that sends a single form field, "serial", with
 * the value given at construction.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SerialRequest3 extends StringRequest {
    final NotificationsFragment fragment;
    final String serial;

    SerialRequest3(NotificationsFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String ser) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        serial = ser;
    }

    @Override
    protected Map getParams() {
        HashMap hashMap = new HashMap();
        // Volley encodes this map into the body only for methods that carry one, such as POST.
        hashMap.put("serial", this.serial);
        return hashMap;
    }
}
