/*
 * Click handler that shows the activity's shared popup menu and attaches the listener for the time
 * and device toggles. The same menu is reused elsewhere with a different listener, so the listener
 * is set again on each click.
 */
package com.mimetix.whispernightly;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final WhisperActivity activity;

    MenuClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupMenu.show();
        activity.popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(this));
    }
}
