/*
 * Parses one page of whispers into the fragment's list and updates its views. When clear is set,
 * the list is emptied first, and each object in the "whispers" array becomes a WhisperItem.
 * Afterwards lastId moves to the last item's id, the empty-state text is shown or hidden, and the
 * adapter is refreshed. These final steps run whether parsing finished or stopped on an error.
 */
package com.mimetix.whispernightly;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WhispersResponseListener2 implements Response.Listener {
    final WhisperFragment fragment;
    final boolean clear;

    WhispersResponseListener2(WhisperFragment fragment, boolean clear) {
        this.fragment = fragment;
        this.clear = clear;
    }

    @Override
    public void onResponse(Object response) {
        parseWhispers((String) response);
    }

    public void parseWhispers(String response) {
        // Nothing runs when getContext() is null, not even finishLoading.
        if (this.fragment.getContext() != null) {
            if (this.clear) {
                // Cleared before parsing, so a reply that fails to parse leaves the list empty.
                this.fragment.whispers.clear();
            }
            try {
                JSONArray whispers = new JSONObject(response).getJSONArray("whispers");
                int i = 0;
                // Reads until getJSONObject throws past the end of the array.
                while (true) {
                    JSONObject whisper = whispers.getJSONObject(i);
                    // action 1 labels the item with the liked_to string, and any other value with
                    // the now string.
                    this.fragment.whispers.add(new WhisperItem(false, whisper.getLong("id"), whisper.getLong("reply_id"), whisper.getInt("action") == 1 ? this.fragment.getString(R.string.liked_to) : this.fragment.getString(R.string.now), whisper.getString("content")));
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (this.fragment.whispers.size() > 0) {
                    // The next request pages on from the last item in the list, whichever reply
                    // added it.
                    fragment.lastId = ((WhisperItem) this.fragment.whispers.get(this.fragment.whispers.size() - 1)).id;
                    if (this.fragment.getView() != null) {
                        this.fragment.txt_empty.setVisibility(View.GONE);
                    }
                } else if (this.fragment.getView() != null) {
                    this.fragment.txt_empty.setVisibility(View.VISIBLE);
                }
                this.fragment.adapter.notifyDataSetChanged();
            }
            this.fragment.finishLoading();
        }
    }
}
