package com.mimetix.whispernightly;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;

class FabScrollListener implements AppBarLayout.OnOffsetChangedListener {
    final MainActivity activity;
    final FloatingActionButton fab;
    FabScrollListener(MainActivity a,FloatingActionButton f) {
        activity = a;
        fab = f;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // appBarOffset keeps the previous offset. If the offset falls, hide() runs only when the
        // button is shown. If it rises, show() runs only when it is not.
        int dy = verticalOffset - activity.appBarOffset;
        activity.appBarOffset = verticalOffset;
        if (dy < 0) {
            if (fab.isShown()) {
                fab.hide();
            }
        } else if (dy > 0) {
            if (!fab.isShown()) {
                fab.show();
            }
        }
    }
}
