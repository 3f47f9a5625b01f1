package com.mimetix.whispernightly;

class ErrorResponseListener2 implements com.a.a.x {
    final WhisperListFragment activity;

    ErrorResponseListener2(WhisperListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        // Shows the error, then always clears the loading state.
        MyApp.showError(activity.b(), error);
        activity.resetLoadingState();
    }
}
