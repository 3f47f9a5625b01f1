/*
 * Holds one card's child views, looked up once, plus the row position of the latest bind. A click
 * on the whole card opens the message through WhisperClickListener, which reads that position.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WhisperViewHolder extends RecyclerView.ViewHolder {
    public View background;
    public TextView contentText;
    public TextView idText;
    /**
     * Written by WhisperAdapter.onBindViewHolder on every bind.
     */
    public int position;
    public ImageView replyIcon;
    public TextView likeCount;
    public TextView sameFeelingCount;
    public ImageView likeIcon;
    public ImageView sameFeelingIcon;
    public LinearLayout sameFeelingLayout;
    public LinearLayout likeLayout;
    public LinearLayout privateBadge;
    final WhisperAdapter adapter;

    public WhisperViewHolder(WhisperAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.replyIcon = (ImageView) v.findViewById(R.id.card_content_reply_icon);
        this.idText = (TextView) v.findViewById(R.id.card_content_id_text);
        this.likeCount = (TextView) v.findViewById(R.id.bottom_like_count);
        this.sameFeelingCount = (TextView) v.findViewById(R.id.bottom_same_feeling_count);
        this.contentText = (TextView) v.findViewById(R.id.card_content_text);
        this.background = v.findViewById(R.id.card_content_background);
        this.privateBadge = (LinearLayout) v.findViewById(R.id.card_content_id_badge);
        this.sameFeelingLayout = (LinearLayout) v.findViewById(R.id.card_8_container_same_feeling);
        this.likeLayout = (LinearLayout) v.findViewById(R.id.card_8_container_like);
        this.likeIcon = (ImageView) v.findViewById(R.id.bottom_like_icon);
        this.sameFeelingIcon = (ImageView) v.findViewById(R.id.bottom_same_feeling_icon);
        // Attached once per holder; it reads position at click time, so recycling needs no new
        // listener.
        v.setOnClickListener(new WhisperClickListener(this, adapter));
    }
}
