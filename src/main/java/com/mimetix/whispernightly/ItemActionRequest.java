package com.mimetix.whispernightly;

import java.util.HashMap;
import java.util.Map;

/**
 * Request about one list item, chosen by its position in the fragment's whispers list.
 */
class ItemActionRequest extends com.a.a.a.x {

    final int position;
    final int action;
    final WhisperListFragment activity;

    ItemActionRequest(WhisperListFragment activity, int method, String url, com.a.a.y listener, com.a.a.x errorListener, int position, int action) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.position = position;
        this.action = action;
    }

    @Override
    protected Map n() {
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        params.put("id", String.valueOf(((WhisperItem) activity.whispers.get(position)).id));
        params.put("action", String.valueOf(action));
        return params;
    }
}
