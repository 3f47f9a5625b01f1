/*
 * Handles the server reply to a like or same-feeling action on one whisper in the fragment's list.
 * Both counts from the JSON are copied into the item at the given position. The item's flag is
 * then set or cleared, and when a row view is given, its icon and count are recolored by whether
 * the reply marks the action as the current user's. The fragment's loading state is reset
 * afterwards, whatever happened.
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

class LikeResponseListener implements Response.Listener {
    final WhisperListFragment fragment;
    final int position;
    final int type;
    final View view;

    /**
     * type 1 works on the liked flag and the like views, and type 2 on the agreed flag and the
     * reply views. view may be null, and then only the list item changes.
     */
    LikeResponseListener(WhisperListFragment fragment, int position, int type, View view) {
        this.fragment = fragment;
        this.position = position;
        this.type = type;
        this.view = view;
    }

    @Override
    public void onResponse(Object response) {
        handleReaction((String) response);
    }

    public void handleReaction(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing key throws before any field changes, and control goes straight to
            // resetLoadingState.
            int like = jsonObject.getInt("like");
            int same = jsonObject.getInt("samefeeling");
            // Both counts are stored whatever the type, so a like reply still refreshes
            // sameFeelingCount.
            this.fragment.whispers.get(this.position).likeCount = like;
            this.fragment.whispers.get(this.position).sameFeelingCount = same;
            // A positive isme sets the flag and uses the accent color; zero or below clears it and
            // uses the isme color. Any type other than 1 or 2 only gets the counts.
            if (jsonObject.getInt("isme") > 0) {
                int color = ContextCompat.getColor(this.fragment.getContext(), R.color.colorAccent);
                if (this.type == 1) {
                    this.fragment.whispers.get(this.position).liked = true;
                    if (this.view != null) {
                        ((ImageView) this.view.findViewById(R.id.like_icon)).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) this.view.findViewById(R.id.likes)).setTextColor(color);
                        // Same TextView as the line above, now given the new like count.
                        TextView lovecount = (TextView) this.view.findViewById(R.id.likes);
                        lovecount.setText(String.valueOf(like));
                    }
                } else if (this.type == 2) {
                    this.fragment.whispers.get(this.position).agreed = true;
                    if (this.view != null) {
                        ((ImageView) this.view.findViewById(R.id.reply_icon)).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        TextView samecount = (TextView) this.view.findViewById(R.id.replies);
                        samecount.setTextColor(color);
                        samecount.setText(String.valueOf(same));
                    }
                }
            } else {
                // Same structure as the branch above, but the flags are cleared and the isme color
                // is used.
                int color = ContextCompat.getColor(this.fragment.getContext(), R.color.isme);
                if (this.type == 1) {
                    this.fragment.whispers.get(this.position).liked = false;
                    if (this.view != null) {
                        ((ImageView) this.view.findViewById(R.id.like_icon)).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        ((TextView) this.view.findViewById(R.id.likes)).setTextColor(color);
                        TextView lovecount = (TextView) this.view.findViewById(R.id.likes);
                        lovecount.setText(String.valueOf(like));
                    }
                } else if (this.type == 2) {
                    this.fragment.whispers.get(this.position).agreed = false;
                    if (this.view != null) {
                        ((ImageView) this.view.findViewById(R.id.reply_icon)).getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        TextView samecount = (TextView) this.view.findViewById(R.id.replies);
                        samecount.setTextColor(color);
                        samecount.setText(String.valueOf(same));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after a parse error too, so the loading state is reset in every case.
        this.fragment.resetLoadingState();
    }
}
