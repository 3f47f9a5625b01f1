/*
 * Volley listener for the result of a like or same-feeling action. It rewrites both button labels
 * with the new counts and tints only the button that matches its mode.
 */
package com.mimetix.whispernightly;

import android.support.v4.content.ContextCompat;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCountResponseListener implements Response.Listener {


    final WhisperActivity activity;
    /**
     * 1 means the like (secondary) button and 2 the same-feeling (primary) button. Any other value
     * updates the labels only.
     */
    final int mode;

    LikeCountResponseListener(WhisperActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        applyLikeCounts((String) response);
    }

    public void applyLikeCounts(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int like = jsonObject.getInt("like");
            int feeling = jsonObject.getInt("samefeeling");
            // Both counts come back together, so both labels are rebuilt even though only one
            // action was taken.
            String likeText = activity.getString(R.string.str_like) + (" ") + like;
            activity.secondaryButton.setText(likeText);
            String agree_text = activity.getString(R.string.same_feeling) + (" ") + feeling;
            activity.primaryButton.setText(agree_text);

            // isme above 0 means the current user now holds this reaction, shown in the accent
            // color; otherwise the button goes back to vanilla.
            if (jsonObject.getInt("isme") > 0) {
                if (mode == 1) {
                    activity.secondaryButton.setTextColor(ContextCompat.getColor
                            (activity, R.color.colorAccent));
                } else if (mode == 2) {
                    activity.primaryButton.setTextColor(ContextCompat.getColor
                            (activity, R.color.colorAccent));
                }

            } else {
                if (mode == 1) {
                    activity.secondaryButton.setTextColor(ContextCompat.getColor
                            (activity, R.color.vanilla));
                } else if (mode == 2) {
                    activity.primaryButton.setTextColor(ContextCompat.getColor
                            (activity, R.color.vanilla));
                }
            }
        } catch (JSONException e) {
            // A malformed response leaves the labels and colors as they were before.
            e.printStackTrace();
        }
    }
}
