package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class WhisperListRequest2 extends com.a.a.a.x {
    final NotificationsFragment activity;

    WhisperListRequest2(NotificationsFragment fragment, int n, String string, com.a.a.y y2, com.a.a.x x2) {
        super(n, string, y2, x2);
        activity = fragment;
    }

    @Override
    public Map i() {
        // Headers are built from the bytes of the package name.
        return MyApp.buildHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map n() {
        HashMap hashMap = new HashMap();
        // Both values are sent as decimal strings. id is lastId, which WhispersListener sets to
        // the last loaded replyId.
        hashMap.put("uid", String.valueOf(MyApp.uid));
        hashMap.put("id", String.valueOf(this.activity.lastId));
        return hashMap;
    }
}
