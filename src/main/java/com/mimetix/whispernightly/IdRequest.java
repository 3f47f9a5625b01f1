package com.mimetix.whispernightly;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends whisperId and uid. It sets no header override, unlike PostRequest.
 */
class IdRequest extends com.a.a.a.x {
    final WhisperActivity activity;

    IdRequest(WhisperActivity activity, int method, String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map n() {
        Log.e("retry", "3");
        Map params = new HashMap();
        params.put("id", String.valueOf(activity.whisperId));
        params.put("uid", String.valueOf(MyApp.uid));
        return params;
    }
}
