package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

class ActionRequest extends com.android.volley.toolbox.StringRequest {

    final WhisperActivity activity;
    final int action;

    ActionRequest(WhisperActivity activity, int method, String url, com.android.volley.Response.Listener listener,
                  com.android.volley.Response.ErrorListener errorListener, int action) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.action = action;
    }

    /**
     * Sends uid, whisper id and action, all as strings. The whisper id is read from the activity
     * when this map is built.
     */
    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        params.put("id", String.valueOf(activity.whisperId));
        params.put("action", String.valueOf(action));

        return params;
    }
}
