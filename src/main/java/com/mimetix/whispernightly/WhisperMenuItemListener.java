/*
 * Carries out a choice from a whisper card's popup menu for a fixed list position. Delete and
 * make-public both send a removal through WhisperListFragment2 with uid lookup on. Reply opens
 * WhisperActivity for a private reply. Conversation opens ConversationActivity with the whisper
 * id.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

class WhisperMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final WhisperItemMenuListener owner;

    WhisperMenuItemListener(WhisperItemMenuListener o, int i) {
        owner = o;
        position = i;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Bundle msg = new Bundle();
        switch (item.getItemId()) {
            case R.id.delete:
            case R.id.make_public:
                WhisperListFragment2.callRemoveWhisper(owner.fragment, true, position);
                break;
            case R.id.reply:
                msg.putLong("id", owner.fragment.whispers.get(position).id);
                msg.putString("reply_content", owner.fragment.whispers.get(position).content);
                msg.putBoolean("private", true);
                // Started from the activity with request code 1, so the result goes to the
                // activity's onActivityResult, not the fragment's. state 3 is passed to
                // WhisperActivity as an extra.
                owner.fragment.getActivity().startActivityForResult(new Intent(owner.fragment.getContext(), WhisperActivity.class).putExtra("state", 3).putExtra("msg", msg), 1);
                break;
            case R.id.conversation:
                msg.putLong("id", owner.fragment.whispers.get(position).id);
                owner.fragment.startActivity(new Intent(owner.fragment.getContext(), ConversationActivity.class).putExtra("msg", msg));
                break;
        }
        return true;
    }
}
