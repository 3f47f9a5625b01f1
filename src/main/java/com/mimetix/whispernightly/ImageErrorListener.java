package com.mimetix.whispernightly;

class ImageErrorListener implements com.a.a.x {


    final WhisperActivity activity;

    ImageErrorListener(WhisperActivity activity) {
        this.activity = activity;
    }

    /**
     * Only reports the error; the loading state is left as it is.
     */
    @Override
    public void a(com.a.a.ad error) {
        MyApp.showError(activity, error);
    }
}
