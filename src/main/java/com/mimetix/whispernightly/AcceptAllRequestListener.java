package com.mimetix.whispernightly;

class AcceptAllRequestListener implements com.a.a.u {
    final SearchActivity activity;

    AcceptAllRequestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.a.a.p p2) {
        // Returns true for every argument.
        return true;
    }
}
