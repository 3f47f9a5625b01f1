/*
 * Opens WhisperActivity with state 2 for the tapped card, passing the item's id, background, text
 * and private flag in a "msg" bundle. The item is read from the adapter list at holder.position
 * when the card is clicked, not when this listener is built.
 */
package com.mimetix.whispernightly;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

class CardItemClickListener implements View.OnClickListener {
    final CardViewHolder holder;
    final CardAdapter adapter;

    CardItemClickListener(CardViewHolder holder, CardAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Bundle msg = new Bundle();
        msg.putLong("id", ((Whisper) holder.adapter.items.get(holder.position)).id);
        msg.putInt("background", ((Whisper) holder.adapter.items.get(holder.position)).background);
        msg.putString("text", ((Whisper) holder.adapter.items.get(holder.position)).content);
        msg.putBoolean("is_private", ((Whisper) holder.adapter.items.get(holder.position)).isPrivate);
        // From Lollipop on, the card is shared through a scene transition named content_card. This
        // needs the adapter's context to be a MainActivity, or the cast throws ClassCastException.
        // Older versions start the activity without a transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setTransitionName("content_card");
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation((MainActivity) holder.adapter.context,
                    Pair.create(v, "content_card")).toBundle();
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, WhisperActivity.class).putExtra("msg", msg).putExtra("state", 2), bundle);
        } else {
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, WhisperActivity.class).putExtra("msg", msg).putExtra("state", 2));
        }
    }
}
