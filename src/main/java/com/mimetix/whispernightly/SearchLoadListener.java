package com.mimetix.whispernightly;

class SearchLoadListener implements com.a.a.y {
    final SearchActivity activity;

    SearchLoadListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object object) {
        this.onSearchLoaded((String)object);
    }

    public void onSearchLoaded(String string) {
        // The page buttons become clickable only once a response arrives. Results are parsed
        // before loadNextPage runs.
        this.activity.findViewById(R.id.buttonPrev).setClickable(true);
        this.activity.findViewById(R.id.buttonNext).setClickable(true);
        this.activity.parseResults(string);
        this.activity.loadNextPage();
    }
}
