/*
 * Request for one conversation's details: MyApp.createHeaders builds the headers from the app's
 * package name bytes, and the body carries the user id and the activity's conversation id.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class WhisperInfoRequest extends StringRequest {
    final ConversationActivity activity;

    WhisperInfoRequest(ConversationActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        String packageName = MyApp.getInstance().getPackageName();
        // getBytes uses the platform default charset, UTF-8 on Android.
        byte[] packageBytes = packageName.getBytes();
        return MyApp.createHeaders(packageBytes);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Sent as-is, even when uid is still zero or below.
        params.put("uid", String.valueOf(MyApp.uid));
        params.put("id", String.valueOf(activity.conversationId));
        return params;
    }
}
