package com.mimetix.whispernightly;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EnterTransitionListener implements Transition.TransitionListener {

    final WhisperActivity activity;

    EnterTransitionListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removed first: the same transition also runs back when the activity returns.
        transition.removeListener(this);
        activity.bindButtons();
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
