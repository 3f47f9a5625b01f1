package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts uid and the conversation id.
 */
class WhisperInfoRequest extends com.a.a.a.x {
    final ConversationActivity activity;

    WhisperInfoRequest(ConversationActivity activity, int method, String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> i() {
        // getBytes() uses the platform default charset.
        String packageName = MyApp.getInstance().getPackageName();
        byte[] packageBytes = packageName.getBytes();
        return MyApp.buildHeaders(packageBytes);
    }

    @Override
    protected Map<String, String> n() {
        Map<String, String> params = new HashMap<>();
        // Sent as-is, even when userId is still zero or below.
        params.put("uid", String.valueOf(MyApp.userId));
        params.put("id", String.valueOf(activity.conversationId));
        return params;
    }
}
