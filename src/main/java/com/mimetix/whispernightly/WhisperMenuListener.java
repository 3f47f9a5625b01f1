/*
 * Handles the popup menu on a whisper card. It reads the whisper at the position given at
 * construction from the handler's fragment, then either starts a reply or opens its conversation.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

class WhisperMenuListener implements PopupMenu.OnMenuItemClickListener{
    final CardLongClickHandler handler;
    final int position;

    WhisperMenuListener(CardLongClickHandler handler, int position){
        this.handler=handler;
        this.position=position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result=false;
        // Reply: the fragment's activity starts WhisperActivity in state 3 with request code 1. It
        // passes the whisper's id and content as msg, matching ReplyClickListener2.
        if(item.getItemId()==R.id.reply_menu_item) {
            Bundle data=new Bundle();
            data.putLong("id",handler.fragment.whispers.get(position).id);
            data.putString("reply_content",handler.fragment.whispers.get(position).content);
            handler.fragment.getActivity().startActivityForResult(new Intent(handler.fragment.getContext(), WhisperActivity.class).putExtra("state", 3).putExtra("msg",data), 1);
            result=true;
        }
        else if(item.getItemId()==R.id.open_conversation_item) {
            Bundle data=new Bundle();
            data.putLong("id",handler.fragment.whispers.get(position).id);
            handler.fragment.startActivity(new Intent(handler.fragment.getContext(), ConversationActivity.class).putExtra("msg", data));
            result=true;
        }
        // False for any other menu item, so the click is not marked as handled.
        return result;
    }

}
