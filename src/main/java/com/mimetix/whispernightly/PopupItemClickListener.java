/*
 * Popup menu handler that flips the check state of the add-time and add-device items. The reply
 * submit handler later reads the add-device state into its result.
 */
package com.mimetix.whispernightly;

import android.view.MenuItem;
import android.widget.PopupMenu;

class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {


    final MenuClickListener parent;

    PopupItemClickListener(MenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.add_time) {
            item.setChecked(!item.isChecked());
            // Returning true marks the click as handled; other items return false so the menu can
            // deal with them.
            return true;
        } else if (item.getItemId() == R.id.add_device) {
            item.setChecked(!item.isChecked());
            return true;
        }
        return false;
    }
}
