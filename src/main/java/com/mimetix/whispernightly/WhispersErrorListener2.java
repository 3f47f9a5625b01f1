package com.mimetix.whispernightly;

class WhispersErrorListener2 implements com.a.a.x {
    final NotificationsFragment activity;

    WhispersErrorListener2(NotificationsFragment fragment) {
        activity = fragment;
    }

    @Override
    public void a(com.a.a.ad ad2) {
        // The error is shown only while b() is non-null.
        if (this.activity.b() != null) {
            MyApp.showError(this.activity.b(), ad2);
            this.activity.I();
        }
    }
}
