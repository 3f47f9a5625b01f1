/*
 * Opens WhisperActivity for the whisper this card replies to.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final WhisperAdapter adapter;
    final Whisper msg;

    ReplyClickListener(WhisperAdapter adapter, Whisper msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Only the replied-to id is sent; state 4 sets this entry apart from the card tap, which
        // sends state 2 with the full content.
        bundle.putLong("id", msg.replyId);
        adapter.activity.startActivity(new Intent(adapter.activity, WhisperActivity.class)
                .putExtra("msg", bundle)
                .putExtra("state", 4));
    }
}
