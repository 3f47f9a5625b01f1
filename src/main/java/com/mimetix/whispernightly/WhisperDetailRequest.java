package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

/**
 * Same headers as WhisperListRequest2, but lastId is read from a WhisperListFragment.
 */
class WhisperDetailRequest extends com.a.a.a.x {
    final WhisperListFragment fragment;

    WhisperDetailRequest(WhisperListFragment whisperListFragment, int n, String string, com.a.a.y y2, com.a.a.x x2) {
        super(n, string, y2, x2);
        this.fragment = whisperListFragment;
    }

    @Override
    public Map i() {
        return MyApp.buildHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map n() {
        HashMap hashMap = new HashMap();
        // Both values are sent as decimal strings.
        hashMap.put("id", String.valueOf(this.fragment.lastId));
        hashMap.put("uid", String.valueOf(MyApp.uid));
        return hashMap;
    }
}
