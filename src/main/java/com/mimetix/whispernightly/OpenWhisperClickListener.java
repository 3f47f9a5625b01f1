/*
 * Opens WhisperActivity in state 4 for the item's own id. WhisperAdapter2 attaches it only to the
 * body text of items that have a reply.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenWhisperClickListener implements View.OnClickListener{
    final WhisperAdapter2 adapter;
    final WhisperItem item;

    OpenWhisperClickListener(WhisperAdapter2 adapter, WhisperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle data=new Bundle();
        data.putLong("id", item.id);
        adapter.fragment.startActivity(new Intent(adapter.fragment.getActivity(), WhisperActivity.class).putExtra("msg",data).putExtra("state",4));
    }
}
