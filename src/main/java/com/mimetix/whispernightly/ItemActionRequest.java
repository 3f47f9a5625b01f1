/*
 * Volley string request for a vote or report on a list item: it posts uid, the item's id and the
 * action number.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ItemActionRequest extends StringRequest {

    final int position;
    final int action;
    final WhisperListFragment fragment;

    ItemActionRequest(WhisperListFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int position, int action) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.position = position;
        this.action = action;
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        // The id is looked up in fragment.whispers by position when Volley builds the body, not
        // when the request is made, so the list must still hold that item at that index.
        params.put("id", String.valueOf(fragment.whispers.get(position).id));
        params.put("action", String.valueOf(action));
        return params;
    }
}
