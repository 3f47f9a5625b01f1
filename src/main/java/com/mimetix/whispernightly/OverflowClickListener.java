/*
 * Click handler that shows the activity's shared popup menu and attaches the reply and
 * conversation listener. It replaces any listener set by the other menu handler, which uses the
 * same menu.
 */
package com.mimetix.whispernightly;

import android.view.View;

class OverflowClickListener implements View.OnClickListener {

    final WhisperActivity activity;

    OverflowClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupMenu.show();
        activity.popupMenu.setOnMenuItemClickListener(new ReplyMenuItemListener(this));
    }
}
