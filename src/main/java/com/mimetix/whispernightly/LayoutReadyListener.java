/*
 * One-shot layout callback that starts a fragment's first refresh once its view has been laid out.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseWhisperListFragment fragment;

    LayoutReadyListener(BaseWhisperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself right after keeps later layout passes from refreshing again; the older
        // method name is used before API 16.
        fragment.refresh();
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.swipeRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.swipeRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
