/*
 * Layout listener that sizes the photo view to a 5:3 aspect ratio from its laid-out width. In
 * modes 1 and 3 it also gives the whisper layout at least that height.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class ImageHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WhisperActivity activity;

    ImageHeightListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        double width = activity.photoView.getWidth();
        // A 1080 px wide view gets a 648 px tall image area.
        double height = width*3/5;
        // While the width is still 0 the listener stays registered, so a later layout pass can
        // size the view once it has a real width.
        if (width >0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }else {
                //noinspection deprecation
                activity.photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        // The params are set on every call, including the zero-width pass, when the height is 0
        // for the time being.
        activity.photoView.setLayoutParams(new FrameLayout
                .LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT,(int) height));
        if (activity.mode == 1 || activity.mode == 3){
            activity.findViewById(R.id.whisper_layout).setMinimumHeight((int) height);
        }
    }
}
