package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReplyClickListener2 implements View.OnClickListener{
    final WhisperAdapter2 adapter;
    final WhisperItem item;

    ReplyClickListener2(WhisperAdapter2 adapter, WhisperItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle data=new Bundle();
        data.putLong("id", item.replyId);
        data.putString("reply_content", item.replyContent);
        // Reply mode (state 3) for the replied-to whisper, passing its id and content. Started
        // from getActivity() with request code 1.
        adapter.fragment.getActivity().startActivityForResult(new Intent(adapter.fragment.getContext(), WhisperActivity.class).putExtra("state",3).putExtra("msg",data), 1);
    }
}
