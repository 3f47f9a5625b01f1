package com.mimetix.whispernightly;

class WhispersErrorListener implements com.a.a.x {
    final WhisperFragment fragment;

    WhispersErrorListener(WhisperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        // Shows the error and ends loading. All of it is skipped when b() is null.
        if (this.fragment.b() != null) {
            MyApp.showError(this.fragment.b(), error);
            this.fragment.finishLoading();
        }
    }
}
