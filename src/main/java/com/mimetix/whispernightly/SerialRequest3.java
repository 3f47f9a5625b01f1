package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose only parameter is the serial.
 */
class SerialRequest3 extends StringRequest {
    final NotificationsFragment activity;
    final String serial;

    SerialRequest3(NotificationsFragment fragment, int n, String string, Response.Listener y2, Response.ErrorListener x2, String string2) {
        super(n, string, y2, x2);
        activity = fragment;
        serial = string2;
    }

    @Override
    protected Map getParams() {
        HashMap hashMap = new HashMap();
        // The map holds exactly one entry, and serial is put in as given.
        hashMap.put("serial", this.serial);
        return hashMap;
    }
}
