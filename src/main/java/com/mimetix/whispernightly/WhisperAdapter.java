/*
 * RecyclerView adapter that draws each message of a ConversationActivity as a card. Rows come
 * straight from activity.messages, so callers must notify it after changing that list. Each bind
 * sets colors by privacy, the short id, an optional reply preview, the image marker, counts and
 * vote tints. It also attaches fresh like, same-feeling and reply listeners that carry that row's
 * position or message.
 */
package com.mimetix.whispernightly;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class WhisperAdapter extends RecyclerView.Adapter {

    final ConversationActivity activity;

    public WhisperAdapter(ConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Accent color when the vote is on, dark text color otherwise, applied to both the count and
     * the icon.
     */
    private void applyTint(ImageView imageView, TextView textView, boolean state) {
        int color = state ? ContextCompat.getColor(activity, R.color.colorAccent)
                : ContextCompat.getColor(activity, R.color.textDark);
        textView.setTextColor(color);
        imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        return activity.messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_content_whisper, parent, false);
        return new WhisperViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        WhisperViewHolder next = (WhisperViewHolder) holder;
        // Stored so WhisperClickListener can find the message this holder shows now.
        next.position = position;

        final Whisper msg = (Whisper) activity.messages.get(position);

        // Private cards get a dark background with light text and hide the badge; the others are
        // light with dark text and show it.
        if (msg.isPrivate) {
            ((CardView) next.itemView).setCardBackgroundColor(
                    ContextCompat.getColor(activity, R.color.cardDark));
            next.contentText.setTextColor(
                    ContextCompat.getColor(activity, R.color.cardLight));
            next.privateBadge.setVisibility(View.GONE);
        } else {
            ((CardView) next.itemView).setCardBackgroundColor(
                    ContextCompat.getColor(activity, R.color.cardLight));
            next.contentText.setTextColor(
                    ContextCompat.getColor(activity, R.color.cardDark));
            next.privateBadge.setVisibility(View.VISIBLE);
        }

        // Only an identifier of exactly 8 characters is shown; anything else clears the field so a
        // recycled card keeps no old id.
        if (msg.identifier.length() == 8) {
            next.idText.setText(msg.identifier);
        } else {
            next.idText.setText("");
        }

        // A reply id of -1, as the parser sets for messages without a reply, hides the preview;
        // the preview text is flattened to one line.
        if (msg.replyId > 0) {
            ((TextView) next.itemView.findViewById(R.id.card_content_reply_content))
                    .setText(msg.replyContent.replace("\n", " "));
            next.itemView.findViewById(R.id.card_content_reply_scroll_view)
                    .setVisibility(View.VISIBLE);
            next.itemView.findViewById(R.id.card_content_reply_scroll_view)
                    .setOnClickListener(new ReplyClickListener(this, msg));
        } else {
            next.itemView.findViewById(R.id.card_content_reply_scroll_view)
                    .setVisibility(View.GONE);
        }
        // Replaced on every bind so the listener's position matches the row.
        next.likeLayout.setOnClickListener(new LikeClickListener(this, position));
        next.sameFeelingLayout
                .setOnClickListener(new SameFeelingClickListener(this, position));
        // Null, empty and the literal text null all count as no image.
        if (msg.image != null && !msg.image.isEmpty() && !msg.image.contentEquals("null")) {
            next.replyIcon.setVisibility(View.VISIBLE);
            next.replyIcon.setColorFilter(
                    ContextCompat.getColor(activity, R.color.textDark),
                    PorterDuff.Mode.SRC_IN);
        } else {
            next.replyIcon.setVisibility(View.GONE);
        }
        next.background.setBackgroundColor(msg.background);
        next.contentText.setText(msg.content.trim());
        next.likeCount.setText(String.valueOf(msg.likeCount));
        next.sameFeelingCount.setText(String.valueOf(msg.sameFeelingCount));
        applyTint(next.sameFeelingIcon, next.sameFeelingCount, msg.agreed);
        applyTint(next.likeIcon, next.likeCount, msg.liked);
        // Asks the changed views to re-measure, since text and counts differ between recycled
        // rows.
        next.likeCount.requestLayout();
        next.sameFeelingCount.requestLayout();
        next.contentText.requestLayout();
        next.itemView.requestLayout();
        next.background.requestLayout();
    }
}
