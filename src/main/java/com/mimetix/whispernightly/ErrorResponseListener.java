package com.mimetix.whispernightly;

class ErrorResponseListener implements com.a.a.x {


    final WhisperListFragment fragment;

    ErrorResponseListener(WhisperListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the error, then clears the fragment's loading state.
     */
    @Override
    public void a(com.a.a.ad error) {
        MyApp.showError(fragment.b(), error);
        fragment.resetLoadingState();
    }
}
