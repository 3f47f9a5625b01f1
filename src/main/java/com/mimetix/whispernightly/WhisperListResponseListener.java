/*
 * Turns a JSON reply into Whisper objects appended to WhisperListFragment2's list, clearing the
 * list first on a refresh. Whether parsing ends normally or by a JSONException, it then sets
 * lastId to the last whisper's id, shows or hides the empty-list text and notifies the adapter.
 * After that it resets the fragment's loading state.
 */
package com.mimetix.whispernightly;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WhisperListResponseListener implements Response.Listener {
    final WhisperListFragment2 fragment;
    /**
     * True for a refresh: old whispers are dropped before the new ones are added.
     */
    final boolean reset;
    WhisperListResponseListener(WhisperListFragment2 f, boolean r) {
        fragment = f;
        reset = r;
    }
    @Override
    public void onResponse(Object response) {
        parseWhispers((String) response);
    }

    public void parseWhispers(String response) {
        if (reset) {
            // The list is cleared before parsing, so a refresh whose reply fails to parse leaves
            // the list empty.
            fragment.whispers.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray whisperJsons = jsonObject.getJSONArray("whispers");
            // runs until getJSONObject throws past the last element
            for (int i = 0; ; i++) {
                JSONObject whisperJson = whisperJsons.getJSONObject(i);
                // A null reply field gives a plain whisper with reply id -1 and empty reply
                // content; otherwise both come from reply and reply_content. In both branches, any
                // nonzero private value marks the whisper private.
                if (whisperJson.isNull("reply")) {
                    fragment.whispers.add(new Whisper(
                            whisperJson.getLong("id"),
                            whisperJson.getInt("color"),
                            whisperJson.getString("content"),
                            whisperJson.getInt("like"),
                            whisperJson.getInt("samefeeling"),
                            -1L,
                            "",
                            false,
                            false,
                            whisperJson.getString("identifier"),
                            whisperJson.getString("image"),
                            whisperJson.getInt("private") != 0));
                } else
                    fragment.whispers.add(new Whisper(
                            whisperJson.getLong("id"),
                            whisperJson.getInt("color"),
                            whisperJson.getString("content"),
                            whisperJson.getInt("like"),
                            whisperJson.getInt("samefeeling"),
                            whisperJson.getLong("reply"),
                            whisperJson.getString("reply_content"),
                            false,
                            false,
                            whisperJson.getString("identifier"),
                            whisperJson.getString("image"),
                            whisperJson.getInt("private") != 0));
            }
        } catch (JSONException e) {
            // Every pass reaches this catch, since the loop only stops on an exception. A missing
            // field in one element also ends the loop, and the elements added before it are kept.
            e.printStackTrace();
        } finally {
            if (fragment.whispers.size() > 0) {
                // lastId becomes the id of the bottom whisper; ids 9, 7, 4 set it to 4, which the
                // next WhisperListRequest posts as id.
                fragment.lastId = fragment.whispers.get(fragment.whispers.size() - 1).id;
                if (fragment.getView() != null) {
                    fragment.getView().findViewById(R.id.main_empty_text).setVisibility(View.GONE);
                }
            } else {
                if (fragment.getView() != null) {
                    fragment.getView().findViewById(R.id.main_empty_text).setVisibility(View.VISIBLE);
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
        // Ends the load only after the list, the empty-list text and the adapter are updated.
        fragment.resetLoadingState();
    }
}
