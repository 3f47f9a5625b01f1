/*
 * Opens WhisperActivity in state 4 for the item's replyId. WhisperAdapter2 attaches it to each
 * row's whole view.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenThreadClickListener implements View.OnClickListener{
    final WhisperAdapter2 adapter;
    final WhisperItem item;

    OpenThreadClickListener(WhisperAdapter2 adapter, WhisperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle data=new Bundle();
        data.putLong("id", item.replyId);
        adapter.fragment.startActivity(new Intent(adapter.fragment.getActivity(), WhisperActivity.class).putExtra("msg",data).putExtra("state",4));
    }
}
