/*
 * Forwards the card button taps from CardAdapter to WhisperListFragment.sendVote, with action 1
 * for the first button and 2 for the second; taps are ignored unless MyApp.uid is positive.
 */
package com.mimetix.whispernightly;

import android.view.View;

class CardActionHandler implements OnCardActionListener {
    final WhisperListFragment fragment;

    CardActionHandler(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstAction(View v, int pos) {
        if (MyApp.uid > 0) {
            fragment.sendVote(v, 1, pos);
        }
    }

    @Override
    public void onSecondAction(View v, int pos) {
        if (MyApp.uid > 0) {
            fragment.sendVote(v, 2, pos);
        }
    }
}
