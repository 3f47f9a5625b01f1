package com.mimetix.whispernightly;

import android.view.MenuItem;

class MenuItemListener implements android.support.v4.view.ax {
    final SearchActivity activity;

    MenuItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(MenuItem menuItem) {
        return false;
    }

    /**
     * b goes back through onBackPressed and reports the event as handled; a returns false.
     */
    @Override
    public boolean b(MenuItem menuItem) {
        this.activity.onBackPressed();
        return true;
    }
}
