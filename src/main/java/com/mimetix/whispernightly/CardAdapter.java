/*
 * Feeds a list of Whisper objects to a RecyclerView. onCreateViewHolder inflates card_layout into
 * a CardViewHolder, and onBindViewHolder fills it from the item at the given position. Binding
 * sets the colors by the private flag, the vote row, the reply hint, the identifier, the thumbnail
 * indicator, the counts and their tints. Button taps go through CardFirstActionListener and
 * CardSecondActionListener to clickListener, and long clicks go through the holder to
 * longClickListener. The holder keeps the bound position so its listeners can read the item later.
 */
package com.mimetix.whispernightly;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds Whisper entries to cards. The click and long-click listeners are optional and stay
 * null until set.
 */
public class CardAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; each element is cast to Whisper when it is bound or clicked, so anything else
     * throws ClassCastException.
     */
    List items;
    Context context;
    OnCardActionListener clickListener = null;
    OnCardLongClickListener longClickListener = null;

    public CardAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Tints one count icon and its text: colorOnAccent when own is true, colorText otherwise.
     * mutate() gives the drawable its own state, so the filter does not spread to other views that
     * share the drawable from the same resource.
     */
    private void applyColorScheme(ImageView imageView, TextView textView, boolean own) {
        int color;
        if (own)
            color = ContextCompat.getColor(context, R.color.colorOnAccent);
        else
            color = ContextCompat.getColor(context, R.color.colorText);
        textView.setTextColor(color);
        imageView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }


    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position, never one from another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout, parent, false);

        return new CardViewHolder(this, cardView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        CardViewHolder holder = (CardViewHolder) hold;
        // Read later by CardItemClickListener and onLongClick, which look the item up by this
        // index when the card is tapped.
        holder.position = position;


        Whisper item = (Whisper) items.get(position);

        // Private entries swap the accent and additional-text colors and hide the vote row, so
        // they get no like or report buttons.
        if (item.isPrivate) {
            ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.colorAdditionalText));
            holder.voteLayout.setVisibility(View.GONE);
        } else {
            ((CardView) holder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAdditionalText));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.voteLayout.setVisibility(View.VISIBLE);
            // New listeners are made on each bind so they capture the current position.
            holder.upvoteLayout.setOnClickListener(new CardFirstActionListener(this, position));
            holder.reportLayout.setOnClickListener(new CardSecondActionListener(this, position));
        }

        // A positive replyId marks a reply: the parent's text shows on one line with newlines
        // turned into spaces, and tapping it opens the parent through CardOpenClickListener.
        if (item.replyId > 0) {
            ((TextView) holder.itemView.findViewById(R.id.hint_text)).setText(item.replyContent.replace("\n", " "));
            holder.itemView.findViewById(R.id.hint_layout).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.hint_layout).setOnClickListener(new CardOpenClickListener(this, item));
        } else {
            holder.itemView.findViewById(R.id.hint_layout).setVisibility(View.GONE);
        }

        // Only an identifier of exactly 8 characters is shown. Otherwise the text is cleared, and
        // the view is hidden only for private entries, so a public entry keeps its earlier
        // visibility.
        if (item.identifier.length() == 8) {
            holder.timeText.setText(item.identifier);
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setText("");
            if (item.isPrivate)
                holder.timeText.setVisibility(View.GONE);
        }

        // The thumbnail is only an indicator: it is hidden when image is null, empty or the
        // literal text "null", and otherwise shown tinted. No image is loaded here.
        if (item.image == null || item.image.isEmpty() || item.image.contentEquals("null")) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.colorText), PorterDuff.Mode.SRC_IN);
        }

        // background is the entry's color int, applied as is.
        holder.backgroundView.setBackgroundColor(item.background);
        holder.contentText.setText(item.content.trim());
        holder.likesText.setText(String.valueOf(item.likeCount));
        holder.repliesText.setText(String.valueOf(item.sameFeelingCount));
        // repliesText shows sameFeelingCount and is highlighted when agreed; likesText is
        // highlighted when liked.
        applyColorScheme(holder.replyIcon, holder.repliesText, item.agreed);
        applyColorScheme(holder.likeIcon, holder.likesText, item.liked);
        // Asks for a new layout pass so the card resizes to the new text.
        holder.contentText.requestLayout();
    }

    public void setLongClickListener(OnCardLongClickListener listener) {
        longClickListener = listener;
    }

    public void setClickListener(OnCardActionListener listener) {
        clickListener = listener;
    }
}
