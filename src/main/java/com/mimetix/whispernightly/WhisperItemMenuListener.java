/*
 * Handles a long press on a whisper card in WhisperListFragment2. It opens a popup menu whose
 * layout depends on whether the pressed whisper is private, and hands the choice to
 * WhisperMenuItemListener along with the card's position.
 */
package com.mimetix.whispernightly;

import android.view.View;
import android.widget.PopupMenu;

class WhisperItemMenuListener implements OnCardLongClickListener {
    final WhisperListFragment2 fragment;

    WhisperItemMenuListener(WhisperListFragment2 f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        PopupMenu popup = new PopupMenu(fragment.getContext(), v);
        if (fragment.whispers.get(position).isPrivate) {
            popup.inflate(R.menu.whisper_popup_self_private);
        } else {
            popup.inflate(R.menu.whisper_popup_self);
        }
        popup.setOnMenuItemClickListener(new WhisperMenuItemListener(this, position));
        popup.show();
        // Returning true marks the long press as consumed.
        return true;
    }
}
