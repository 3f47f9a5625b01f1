package com.mimetix.whispernightly;

/**
 * Answers true for every request without looking at it.
 */
class AcceptAllListener2 implements com.a.a.u {
    final WhisperActivity activity;

    AcceptAllListener2(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.a.a.p request) {
        return true;
    }
}
