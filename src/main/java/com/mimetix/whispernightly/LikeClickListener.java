/*
 * Click handler for a card's like control that sends a vote with action 1 for the row position
 * fixed when the card was bound.
 */
package com.mimetix.whispernightly;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final WhisperAdapter adapter;
    final int position;

    LikeClickListener(WhisperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.sendVote(view, 1, position);
    }
}
