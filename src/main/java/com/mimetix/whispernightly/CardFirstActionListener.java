/*
 * Click listener for a card's like button: it passes the view and the position captured at bind
 * time to the adapter's clickListener as onFirstAction, and does nothing when no listener is set.
 */
package com.mimetix.whispernightly;

import android.view.View;

class CardFirstActionListener implements View.OnClickListener {
    final int position;
    final CardAdapter adapter;

    CardFirstActionListener(CardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onFirstAction(view, position);
        }
    }
}
