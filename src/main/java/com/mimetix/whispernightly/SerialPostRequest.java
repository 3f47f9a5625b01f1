package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose parameters from n() are exactly one entry, "serial".
 */
class SerialPostRequest extends com.a.a.a.x{
    final WhisperListFragment activity;
    final String serial;

    SerialPostRequest(WhisperListFragment activity, int method, String url, com.a.a.y listener, com.a.a.x errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.activity=activity;
        this.serial=serial;
    }

    @Override
    protected Map n() {
        Map params=new HashMap();
        params.put("serial",serial);
        return params;
    }
}
