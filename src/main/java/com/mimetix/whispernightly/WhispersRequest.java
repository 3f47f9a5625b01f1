package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class WhispersRequest extends com.a.a.a.x {
    final WhisperFragment fragment;

    WhispersRequest(WhisperFragment fragment, int method, String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map i() {
        // The package name is turned into bytes with the platform default charset.
        return MyApp.buildHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map n() {
        Map hashMap = new HashMap();
        hashMap.put("uid", String.valueOf(MyApp.uid));
        // lastId is -1 after refreshWhispers, and after a load it is the last item's id.
        hashMap.put("id", String.valueOf(this.fragment.lastId));
        return hashMap;
    }
}
