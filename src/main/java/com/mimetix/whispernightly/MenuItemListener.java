package com.mimetix.whispernightly;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class MenuItemListener implements MenuItemCompat.OnActionExpandListener {
    final SearchActivity activity;

    MenuItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return false;
    }

    /**
     * Collapse goes back through onBackPressed and reports the event as handled; expand returns false.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        this.activity.onBackPressed();
        return true;
    }
}
