/*
 * Volley listener for the fallback reply upload. It handles the answer the same way as the first
 * submission: it parses the new reply id and owner uid, sets the activity result and finishes. It
 * reaches the activity through the parent submit listener and makes no further retry.
 */
package com.mimetix.whispernightly;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ReplySubmitRetryListener implements Response.Listener {

    final ReplySubmitListener parent;

    ReplySubmitRetryListener(ReplySubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object response) {
        handleReplyFallback((String) response);
    }

    public void handleReplyFallback(String response) {
        // The secondary button is enabled again before parsing, whatever the outcome.
        parent.activity.secondaryButton.setClickable(true);

        try {
            try {
                JSONObject responses = new JSONObject(response);
                long id = responses.getLong("reply");
                String uid = responses.getString("uid");
                parent.activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("id", id)
                        .putExtra("reply", parent.activity.messageId)
                        .putExtra("uid", uid)
                        .putExtra("color", parent.activity.color)
                        .putExtra("content", parent.activity.messageEditText
                                .getText().toString())
                        .putExtra("reply_content", parent.activity.replyContent)
                        .putExtra("is_private", parent.activity.isPrivate)
                        .putExtra("identifier", parent.activity.popupMenu.getMenu()
                                .findItem(R.id.add_device).isChecked())
                        .putExtra("image", parent.activity.imagePath));
            } catch (JSONException e) {
                // A parse error shows the error and keeps the activity open.
                e.printStackTrace();
                Toast.makeText(parent.activity, "some error", Toast.LENGTH_LONG).show();
                return;
            }
            // finish runs only after setResult succeeds, because the JSON catch returns before
            // this line.
            parent.activity.finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(parent.activity, "some error", Toast.LENGTH_LONG).show();
        } finally {
            // The finally block also runs after the early return, so the progress dialog is closed
            // on every path; a dismiss on a detached window is logged and ignored.
            try {
                parent.activity.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
