/*
 * Shows the fragment's whispers list in a RecyclerView. The adapter holds no copy of the list and
 * reads the fragment's list on every count and bind, so the list must change before
 * notifyDataSetChanged is called. Binding fills the header with the reply content and the body
 * with the whisper content. It also wires click listeners that capture the bound item, so a
 * recycled row always acts on its current item.
 */
package com.mimetix.whispernightly;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WhisperAdapter2 extends RecyclerView.Adapter {
    final WhisperListFragment3 fragment;
    public WhisperAdapter2(WhisperListFragment3 fragment){
        this.fragment=fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.whispers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument is false because RecyclerView attaches the row itself.
        return new WhisperViewHolder2(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_whisper_material,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WhisperViewHolder2 whisperHolder=(WhisperViewHolder2)holder;
        whisperHolder.headerText.setText(((WhisperItem)fragment.whispers.get(position)).replyContent);
        // Newlines become spaces so the body preview reads as one paragraph, for example "a\nb"
        // shows as "a b".
        whisperHolder.bodyText.setText(((WhisperItem)fragment.whispers.get(position)).content.replace("\n"," "));
        whisperHolder.headerText.requestLayout();
        whisperHolder.itemView.requestLayout();
        whisperHolder.headerText.requestLayout();
        WhisperItem item=((WhisperItem)fragment.whispers.get(position));
        // Only items with a reply get body and reply click handlers and the reply button. Items
        // without one hide the button and drop a recycled row's body handler.
        if(item.hasReply){
            whisperHolder.replyButton.setVisibility(View.VISIBLE);
            whisperHolder.bodyText.setOnClickListener(new OpenWhisperClickListener(this,item));
            whisperHolder.replyButton.setOnClickListener(new ReplyClickListener2(this,item));
        }
        else {
            whisperHolder.replyButton.setVisibility(View.GONE);
            whisperHolder.bodyText.setOnClickListener(null);
            whisperHolder.bodyText.setClickable(false);
        }
        // Every row gets a new row-level listener on each bind. This replaces the one left by the
        // row's previous item.
        whisperHolder.itemView.setOnClickListener(new OpenThreadClickListener(this,item));
    }

}
