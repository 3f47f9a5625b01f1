/*
 * Click handler for a card's same-feeling control; it sends a vote with action 2 for the row
 * position captured at bind time.
 */
package com.mimetix.whispernightly;

import android.view.View;

class SameFeelingClickListener implements View.OnClickListener {
    final WhisperAdapter adapter;
    final int position;

    SameFeelingClickListener(WhisperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.sendVote(view, 2, position);
    }
}
