/*
 * Overflow menu handler that opens a reply screen or the conversation screen for the current
 * whisper. Both read the whisper id from the "msg" bundle of the launching intent, so that bundle
 * must be present.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

class ReplyMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final OverflowClickListener parent;

    ReplyMenuItemListener(OverflowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.reply_mode) {
            Bundle bundle = new Bundle();
            // getBundleExtra returns null when the intent has no "msg" extra, so this line needs a
            // launch that supplied it.
            bundle.putLong("id", parent.activity.getIntent().getBundleExtra("msg").getLong("id"));
            // The current text goes along as reply_content so the new screen can show what is
            // being answered.
            bundle.putString("reply_content", parent.activity.messageEditText.getText().toString());
            // State 3 opens WhisperActivity in its reply state.
            parent.activity.startActivity(new Intent(parent.activity, WhisperActivity.class)
                    .putExtra("state", 3).putExtra("msg", bundle));
            return true;
        } else if (item.getItemId() == R.id.conversation_mode) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", parent.activity.getIntent().getBundleExtra("msg").getLong("id"));
            parent.activity.startActivity(new Intent(parent.activity, ConversationActivity.class)
                    .putExtra("msg", bundle));
            return true;
        }
        // Other items are left unhandled so the default menu handling applies.
        return false;
    }
}
