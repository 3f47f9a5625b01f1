/*
 * Card tap handler that opens WhisperActivity in state 2 with the tapped message's id, background
 * color, text and privacy flag. The message is looked up from the holder's current position, so it
 * follows the latest bind. On API 21 and up the card is shared in a scene transition under the
 * name content_card, which the target screen's matching view must also use for the animation to
 * run.
 */
package com.mimetix.whispernightly;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

class WhisperClickListener implements View.OnClickListener {
    final WhisperViewHolder holder;
    final WhisperAdapter adapter;

    WhisperClickListener(WhisperViewHolder holder, WhisperAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Each lookup uses holder.position, which the adapter sets on every bind.
        bundle.putLong("id",
                ((Whisper) holder.adapter.activity.messages
                        .get(holder.position))
                        .id);
        bundle.putInt("background",
                ((Whisper) holder.adapter.activity.messages
                        .get(holder.position))
                        .background);
        bundle.putString("text",
                ((Whisper) holder.adapter.activity.messages
                        .get(holder.position))
                        .content);
        bundle.putBoolean("is_private",
                ((Whisper) holder.adapter.activity.messages
                        .get(holder.position))
                        .isPrivate);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View sharedView = view;
            String transitionName = "content_card";
            // Set before the options are built, so the view carries the name the transition pairs
            // it with.
            view.setTransitionName("content_card");
            Bundle options = ActivityOptions
                    .makeSceneTransitionAnimation(holder.adapter.activity,
                            Pair.create(sharedView, transitionName))
                    .toBundle();
            holder.adapter.activity.startActivity(
                    new Intent(holder.adapter.activity, WhisperActivity.class)
                            .putExtra("msg", bundle)
                            .putExtra("state", 2)

                    , options);
        } else {
            holder.adapter.activity
                    .startActivity(new Intent(holder.adapter.activity, WhisperActivity.class)
                            .putExtra("msg", bundle)
                            .putExtra("state", 2));
        }
    }
}
