/*
 * Holds the views of one inflated card_layout so that CardAdapter.onBindViewHolder can fill them
 * without new lookups, and wires the card's click and long click. position is written by
 * onBindViewHolder and read by both handlers when the card is tapped, so they act on the currently
 * bound item.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    public TextView contentText;
    public View backgroundView;
    public TextView timeText;
    public TextView likesText;
    public TextView repliesText;
    public ImageView thumbnail;
    public ImageView replyIcon;
    public ImageView likeIcon;
    public LinearLayout voteLayout;
    public LinearLayout reportLayout;
    public LinearLayout upvoteLayout;
    public int position;
    final CardAdapter adapter;

    public CardViewHolder(CardAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.image);
        timeText = (TextView) view.findViewById(R.id.time);
        likesText = (TextView) view.findViewById(R.id.likes);
        repliesText = (TextView) view.findViewById(R.id.replies);
        contentText = (TextView) view.findViewById(R.id.text);
        backgroundView = (View) view.findViewById(R.id.background);
        // voteLayout is the reply_layout row that onBindViewHolder hides for private entries.
        voteLayout = (LinearLayout) view.findViewById(R.id.reply_layout);
        reportLayout = (LinearLayout) view.findViewById(R.id.report_layout);
        upvoteLayout = (LinearLayout) view.findViewById(R.id.like_layout);
        likeIcon = (ImageView) view.findViewById(R.id.like_icon);
        replyIcon = (ImageView) view.findViewById(R.id.reply_icon);
        // The click listener is made once per holder and reads position only at click time.
        view.setOnClickListener(new CardItemClickListener(this, adapter));
        view.setOnLongClickListener(this);
    }

    /**
     * Returns false when no long-click listener is set, so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener != null) {
            return adapter.longClickListener.onItemLongClick(v, position);
        }
        return false;
    }
}
