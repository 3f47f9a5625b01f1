/*
 * Shows the whisper_menu popup anchored on a long-pressed card, with WhisperMenuListener handling
 * the chosen item for that position; returning true consumes the long click.
 */
package com.mimetix.whispernightly;

import android.view.View;
import android.widget.PopupMenu;

class CardLongClickHandler implements OnCardLongClickListener {
    final WhisperListFragment fragment;

    CardLongClickHandler(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        PopupMenu menu = new PopupMenu(fragment.getActivity(), view);
        menu.inflate(R.menu.whisper_menu);
        menu.setOnMenuItemClickListener(new WhisperMenuListener(this, position));
        menu.show();
        return true;
    }
}
