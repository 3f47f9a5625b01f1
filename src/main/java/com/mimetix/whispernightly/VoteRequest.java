/*
 * POST body builder for a vote on one conversation message, sending the user id, the message id
 * and the vote type.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoteRequest extends StringRequest {
    final ConversationActivity activity;
    final int position;
    final int action;

    /**
     * position indexes activity.messages; action carries the vote type, 1 from the like control
     * and 2 from the same-feeling control.
     */
    VoteRequest(ConversationActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int position, int action) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.position = position;
        this.action = action;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(MyApp.uid));
        // The id is looked up by position each time getParams() runs.
        params.put("id", String.valueOf(((Whisper) activity.messages.get(position)).id));
        params.put("action", String.valueOf(action));
        return params;
    }
}
