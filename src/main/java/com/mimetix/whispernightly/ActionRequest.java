/*
 * Volley string request that sends the current user's id, the shown whisper's id and an action
 * code as form fields. The caller supplies the HTTP method, URL and listeners.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ActionRequest extends StringRequest {

    final WhisperActivity activity;
    final int action;

    ActionRequest(WhisperActivity activity, int method, String url, Response.Listener listener,
                  Response.ErrorListener errorListener, int action) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.action = action;
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        // Volley reads getParams when it builds the request body, not at construction, so
        // whisperId is taken as it stands at send time.
        params.put("id", String.valueOf(activity.whisperId));
        params.put("action", String.valueOf(action));

        return params;
    }
}
