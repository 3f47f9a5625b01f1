/*
 * One-shot layout listener that positions the message card against the screen height once the card
 * has been measured. A short card is stretched to a minimum height and spaced with equal top and
 * bottom margins. A mid-height card is centred vertically. A card too tall for either case keeps
 * its layout. It reads the activity's display metrics, so they must be filled in before layout
 * runs.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class CardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CardView card;
    final WhisperActivity activity;

    CardLayoutListener(WhisperActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener removes itself first so the margin changes below, which cause another
            // layout pass, do not run it again.
            card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int screenHeight = activity.displayMetrics.heightPixels;
        // With a 1920 px screen, a card under 1186 px gets 366 px margins and a 1186 px minimum
        // height, which together nearly fill the screen (0.191 + 0.191 + 0.618 = 1).
        if (card.getMeasuredHeight() < screenHeight * 0.618) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            params.topMargin = params.bottomMargin = (int) (screenHeight * 0.191);
            card.setMinimumHeight((int) (screenHeight * 0.618));
        } else if (card.getMeasuredHeight() < screenHeight - 144 * activity.displayMetrics.density) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            params.topMargin = params.bottomMargin = (screenHeight - card.getMeasuredHeight()) / 2;

        }
    }
}
