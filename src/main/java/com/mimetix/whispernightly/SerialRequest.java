package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class SerialRequest extends com.a.a.a.x {
    final WhisperFragment fragment;
    final String serial;

    SerialRequest(WhisperFragment fragment, int method, String url, com.a.a.y listener, com.a.a.x errorListener, String serial) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.serial = serial;
    }

    @Override
    protected Map n() {
        Map hashMap = new HashMap();
        // Only the serial is sent, because this request runs while no uid exists.
        hashMap.put("serial", this.serial);
        return hashMap;
    }
}
