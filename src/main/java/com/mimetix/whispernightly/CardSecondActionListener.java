/*
 * Click listener for a card's report button: it passes the view and the bound position to the
 * adapter's clickListener as onSecondAction, and does nothing when no listener is set.
 */
package com.mimetix.whispernightly;

import android.view.View;

class CardSecondActionListener implements View.OnClickListener {
    final int position;
    final CardAdapter adapter;

    CardSecondActionListener(CardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onSecondAction(view, position);
        }
    }
}
