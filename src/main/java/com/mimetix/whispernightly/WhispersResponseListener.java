/*
 * Parses the whispers array of a server reply into Whisper objects and appends them to the
 * activity's message list. It then sorts the whole list by id and redraws the adapter. The sort
 * and notify run in finally, so they happen even when parsing stops part way.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WhispersResponseListener implements Response.Listener {

    final ConversationActivity activity;

    WhispersResponseListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseWhispers((String) response);
    }

    public void parseWhispers(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("whispers");
            int i = 0;
            // There is no length check: the loop ends when getJSONObject throws at index length,
            // e.g. after elements 0, 1 and 2 of a 3-item array, and the exception is caught below.
            // A bad element also stops the loop, keeping the elements before it.
            while (true) {
                JSONObject cObj = jsonArray.getJSONObject(i);
                // A message with no reply gets replyId -1 and empty reply text, which the adapter
                // treats as no preview.
                if (cObj.isNull("reply")) {
                    activity.messages.add(new Whisper(cObj.getLong("id"),
                            cObj.getInt("color"), cObj.getString("content"),
                            cObj.getInt("like"), cObj.getInt("samefeeling"),
                            -1L, "",
                            cObj.getInt("islike") > 0, cObj.getInt("isagree") > 0,
                            cObj.getString("identifier"),
                            cObj.getString("image"), cObj.getInt("private") != 0
                    ));
                } else {
                    activity.messages.add(new Whisper(cObj.getLong("id"),
                            cObj.getInt("color"), cObj.getString("content"),
                            cObj.getInt("like"), cObj.getInt("samefeeling"),
                            cObj.getLong("reply"), cObj.getString("reply_content"),
                            cObj.getInt("islike") > 0, cObj.getInt("isagree") > 0,
                            cObj.getString("identifier"),
                            cObj.getString("image"), cObj.getInt("private") != 0
                    ));
                }
                ++i;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // New items are appended without removing existing ones that have the same id.
            Collections.sort(activity.messages, new IdComparator(activity));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
