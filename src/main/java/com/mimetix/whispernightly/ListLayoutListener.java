/*
 * Runs the fragment's first refresh once the swipe layout has been laid out, then unregisters
 * itself so later layout passes do not refresh again.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.view.ViewTreeObserver;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WhisperListFragment3 fragment;

    ListLayoutListener(WhisperListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.refreshWhispers();
        // Jelly Bean and later use removeOnGlobalLayoutListener. Older releases only have
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
            fragment.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            fragment.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
