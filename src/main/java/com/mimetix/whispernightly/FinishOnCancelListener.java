/*
 * When the dialog it is attached to is canceled, for example by a cancel() call from a button,
 * this finishes the SearchActivity.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SearchActivity activity;

    FinishOnCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
