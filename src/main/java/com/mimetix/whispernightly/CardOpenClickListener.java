package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the post this item replies to.
 */
class CardOpenClickListener implements View.OnClickListener {
    final CardAdapter adapter;
    final Whisper item;

    CardOpenClickListener(CardAdapter adapter, Whisper item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle msg = new Bundle();
        // The id passed is replyId, the parent post, not this item's id. State 4 selects that
        // mode.
        msg.putLong("id", item.replyId);
        adapter.context.startActivity(new Intent(adapter.context, WhisperActivity.class).putExtra("msg", msg).putExtra("state", 4));
    }
}
