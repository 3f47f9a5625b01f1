package com.mimetix.whispernightly;

class AcceptAllListener implements com.a.a.u {
    final SearchActivity activity;

    AcceptAllListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.a.a.p p2) {
        // Returns true for every argument.
        return true;
    }
}
