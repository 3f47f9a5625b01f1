/*
 * Volley listener for a reply submission. Any answer other than "false" is parsed as the new
 * reply. Its ids go into the activity result with the reply's text, color, privacy, identifier
 * choice and image, and the activity finishes. A "false" answer triggers a second request to the
 * image insert endpoint, and its answer is handled by the retry listener.
 */
package com.mimetix.whispernightly;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ReplySubmitListener implements Response.Listener {


    final WhisperActivity activity;

    ReplySubmitListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleReply((String)response);
    }

    public void handleReply(String response) {
        // The button is enabled before any branch, so both success and failure leave it clickable.
        activity.secondaryButton.setClickable(true);
        if (!response.contentEquals("false")) {

            try {
                try {
                    JSONObject responses = new JSONObject(response);
                    long id = responses.getLong("reply");
                    String uid = responses.getString("uid");
                    // identifier is read from the popup menu's add-device check state, which the
                    // popup item listener toggles.
                    activity.setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("id", id)
                            .putExtra("reply", activity.messageId)
                            .putExtra("uid", uid)
                            .putExtra("color", activity.color)
                            .putExtra("content", activity.messageEditText
                                    .getText().toString())
                            .putExtra("reply_content", activity.replyContent)
                            .putExtra("is_private", activity.isPrivate)
                            .putExtra("identifier", activity.popupMenu.getMenu()
                                    .findItem(R.id.add_device).isChecked())
                            .putExtra("image", activity.imagePath));
                } catch (JSONException e) {
                    // A malformed response shows the error and keeps the activity open.
                    e.printStackTrace();
                    Toast.makeText(activity, "some error", Toast.LENGTH_LONG).show();
                    return;
                }
                // This is reached only when parsing succeeds, because the JSON catch returns
                // before it.
                activity.finish();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(activity, "some error", Toast.LENGTH_LONG).show();
            } finally {

                // The finally block runs even after the early return above, so the progress dialog
                // is dismissed on both success and parse failure.
                try {
                    activity.progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The retry posts to insert_image2.php with method 1 (Volley's POST). Its success and
            // error listeners hold this listener and reach the activity through it.
            UploadRequest uploadRequest = new UploadRequest(this,
                    1,
                    MyApp
                            .serverUrl +
                            "insert_image2.php",
                    new ReplySubmitRetryListener(this),
                    new UploadErrorListener(this)
            );
            activity.addRequest(uploadRequest);
        }
    }
}
