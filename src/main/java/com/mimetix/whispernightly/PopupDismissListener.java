/*
 * Restores MainActivity's window alpha to 1.0 whenever the popup it listens to is dismissed. The
 * attributes are read, changed and written back, because the change takes effect only through
 * setAttributes.
 */
package com.mimetix.whispernightly;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;
    PopupDismissListener(MainActivity a) {
        activity = a;
    }
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }
}
