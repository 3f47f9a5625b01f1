/*
 * Parses a whisper list response and adds each entry to the fragment's list, first clearing it
 * when replaceExisting is set. It then records the last item's id as lastId, refreshes the adapter
 * and clears the loading state.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WhispersResponseListener3 implements Response.Listener {
    final WhisperListFragment fragment;
    final boolean replaceExisting;

    WhispersResponseListener3(WhisperListFragment fragment, boolean replaceExisting) {
        this.fragment = fragment;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void onResponse(Object response) {
        a((String)response);
    }

    public void a(String response){
        // The list is cleared before parsing. A refresh whose body fails to parse therefore shows
        // an empty list.
        if(replaceExisting){
            fragment.whispers.clear();
        }
        try {
            JSONArray whispersJSON=new JSONObject(response).getJSONArray("whispers");
            // Reads until getJSONObject throws past the end of the array
            for(int i=0;;i++) {
                JSONObject currentWhisper=whispersJSON.getJSONObject(i);
                // Entries with a null reply get -1 as the reply id. Other entries also read reply
                // and reply_content.
                if(currentWhisper.isNull("reply"))
                    fragment.whispers.add(new Whisper(currentWhisper.getLong("id"),currentWhisper.getInt("color"),currentWhisper.getString("content"),currentWhisper.getInt("like"),currentWhisper.getInt("samefeeling"),-1L,"",currentWhisper.getInt("islike")>0,currentWhisper.getInt("isagree")>0, currentWhisper.getString("identifier"), currentWhisper.getString("image")));
                else
                    fragment.whispers.add(new Whisper(currentWhisper.getLong("id"),currentWhisper.getInt("color"),currentWhisper.getString("content"),currentWhisper.getInt("like"),currentWhisper.getInt("samefeeling"),currentWhisper.getLong("reply"),currentWhisper.getString("reply_content"),currentWhisper.getInt("islike")>0,currentWhisper.getInt("isagree")>0, currentWhisper.getString("identifier"), currentWhisper.getString("image")));
            }
        } catch (JSONException e) {
            // Runs when getJSONObject goes past the end and also when a field is missing. In both
            // cases lastId becomes the id of the last entry added. For example, after three
            // entries it takes the third entry's id.
            if(fragment.whispers.size()>0)
                fragment.lastId=fragment.whispers.get(fragment.whispers.size()-1).id;
            e.printStackTrace();
        }
        finally {
            // Runs whether or not parsing failed, so rows added before a failure still show.
            fragment.adapter.notifyDataSetChanged();
        }
        // Runs after the adapter refresh, so the next load can start.
        fragment.resetLoadingState();

    }
}
