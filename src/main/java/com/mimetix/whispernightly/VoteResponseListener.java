/*
 * Applies a vote result from the server to one conversation message and, if given, its card view.
 * The JSON reply holds both counts and whether the current user's vote is on. Both counts are
 * stored on the message, but only the voted kind (likeType 1 like, 2 same feeling) gets its flag,
 * tint and number updated. A null itemView updates only the message data.
 */
package com.mimetix.whispernightly;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class VoteResponseListener implements Response.Listener {
    final ConversationActivity activity;
    final int position;
    final int likeType;
    /**
     * May be null; then only the message data changes.
     */
    final View itemView;

    VoteResponseListener(ConversationActivity activity, int position, int likeType, View itemView) {
        this.activity = activity;
        this.position = position;
        this.likeType = likeType;
        this.itemView = itemView;
    }

    @Override
    public void onResponse(Object response) {
        updateVoteCounts((String) response);
    }

    /**
     * Needs integer fields like, samefeeling and isme; a missing or non-numeric one throws and is
     * only logged.
     */
    public void updateVoteCounts(String response) {
        int color;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            int like = jsonObject.getInt("like");
            int same_feeling = jsonObject.getInt("samefeeling");
            ((Whisper) activity.messages.get(position)).likeCount = like;
            ((Whisper) activity.messages.get(position)).sameFeelingCount = same_feeling;
            // The counts are written before isme is read, so a reply without isme still updates
            // them. A positive isme means the vote is now on: accent tint and flag true.
            if (jsonObject.getInt("isme") > 0) {
                color = ContextCompat.getColor(activity, R.color.colorAccent);
                // Any other likeType value changes only the counts.
                if (likeType == 1) {
                    ((Whisper) activity.messages.get(position)).liked = true;
                    // The icon's drawable is tinted in place; the count gets the same color and
                    // the new number.
                    if (itemView != null) {
                        ((ImageView) itemView.findViewById(R.id.bottom_like_icon)).
                                getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) itemView.findViewById(R.id.bottom_like_count)).setTextColor(
                                color);
                        ((TextView) itemView.findViewById(R.id.bottom_like_count)).setText(String.valueOf(like));
                    }
                } else if (likeType == 2) {
                    ((Whisper) activity.messages.get(position)).agreed = true;
                    if (itemView != null) {
                        ((ImageView) itemView.findViewById(R.id.bottom_same_feeling_icon)).
                                getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) itemView
                                .findViewById(R.id.bottom_same_feeling_count))
                                .setTextColor(color);
                        ((TextView) itemView.findViewById(R.id.bottom_same_feeling_count)).
                                setText(String.valueOf(same_feeling));
                    }
                }
            } else {
                // An isme of zero or below turns the vote off: dark text tint and flag false.
                color = ContextCompat.getColor(activity, R.color.textDark);
                if (likeType == 1) {
                    ((Whisper) activity.messages.get(position)).liked = false;
                    if (itemView != null) {
                        ((ImageView) itemView.findViewById(R.id.bottom_like_icon)).
                                getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) itemView.findViewById(R.id.bottom_like_count)).setTextColor(color);
                        ((TextView) itemView.findViewById(R.id.bottom_like_count)).setText(String.valueOf(like));
                    }
                } else if (likeType == 2) {
                    ((Whisper) activity.messages.get(position)).agreed = false;
                    if (itemView != null) {
                        ((ImageView) itemView.findViewById(R.id.bottom_same_feeling_icon)).
                                getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) itemView
                                .findViewById(R.id.bottom_same_feeling_count))
                                .setTextColor(color);
                        ((TextView) itemView.findViewById(R.id.bottom_same_feeling_count)).
                                setText(String.valueOf(same_feeling));
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves the views as they were.
            e.printStackTrace();
        }
    }
}
