/*
 * Volley error listener for a failed upload that reaches the activity through its
 * ReplySubmitListener owner, makes secondaryButton clickable again, shows the error toast and
 * closes the progress dialog.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorListener implements Response.ErrorListener {

    final ReplySubmitListener owner;

    UploadErrorListener(ReplySubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.activity.secondaryButton.setClickable(true);
        MyApp.showErrorToast(owner.activity, error);
        try {
            owner.activity.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
