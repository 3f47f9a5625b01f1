/*
 * Sizes a card's vertical margins once its first layout is measured, using the activity's screen
 * height.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class CardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final WhisperActivity activity;
    final CardView card;

    CardLayoutListener2(WhisperActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs only once; the JELLY_BEAN split uses the
        // newer method name where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            card.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int screenHeight = activity.displayMetrics.heightPixels;
        // Cards shorter than 0.618 of the screen get a minimum height of 0.618 and margins of
        // 0.191 above and below, e.g. on a 1000 px screen a 618 px height and 191 px margins.
        if (card.getMeasuredHeight() < 0.618 * screenHeight) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            layoutParams.topMargin = layoutParams.bottomMargin = (int) (0.191 * screenHeight);
            card.setMinimumHeight((int) (0.618 * screenHeight));
        } else if (card.getMeasuredHeight() < screenHeight - 144 * activity.displayMetrics.density) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            layoutParams.topMargin = layoutParams.bottomMargin = (screenHeight - card.getMeasuredHeight()) / 2;
        }
    }
}
