package com.mimetix.whispernightly;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills fragment.whispers from the "whispers" array. When clearFirst is set the list is emptied
 * first; otherwise new items are appended.
 */
class WhispersListener implements Response.Listener {
    final NotificationsFragment fragment;
    final boolean clearFirst;

    WhispersListener(NotificationsFragment fragment, boolean bl) {
        this.fragment = fragment;
        clearFirst = bl;
    }

    @Override
    public void onResponse(Object object) {
        this.onWhispersLoaded((String)object);
    }

    public void onWhispersLoaded(String string) {
        // While getContext() is null nothing happens, not even finishLoading().
        if (this.fragment.getContext() != null) {
            if (this.clearFirst) {
                this.fragment.whispers.clear();
            }
            try {
                JSONArray jSONArray = new JSONObject(string).getJSONArray("whispers");
                int n = 0;
                // runs until getJSONObject throws past the last element
                while (true) {
                    JSONObject jSONObject = jSONArray.getJSONObject(n);
                    // Each element needs reply_id, id, reply and content. A missing key also
                    // throws, which ends the loop but keeps the items already added.
                    this.fragment.whispers.add(new WhisperItem(jSONObject.getLong("reply_id"), jSONObject.getLong("id"), jSONObject.getString("reply"), jSONObject.getString("content")));
                    n++;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                // lastId becomes the replyId of the last item and is sent as "id" by
                // WhisperListRequest2.
                if (this.fragment.whispers.size() > 0) {
                    this.fragment.lastId = ((WhisperItem) this.fragment.whispers.get(this.fragment.whispers.size() - 1)).replyId;
                    if (this.fragment.getView() != null) {
                        // The empty text shows only for an empty list.
                        this.fragment.txt_empty.setVisibility(View.GONE);
                    }
                } else if (this.fragment.getView() != null) {
                    this.fragment.txt_empty.setVisibility(View.VISIBLE);
                }
                if (this.fragment.getView() != null) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
            }
            // Runs once per response, after the finally block.
            this.fragment.finishLoading();
        }
    }
}
