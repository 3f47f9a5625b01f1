/*
 * Send-button handler for the feedback screen that posts the typed message to the server's
 * feedback endpoint through the shared request queue.
 */
package com.mimetix.whispernightly;

import android.view.View;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedbackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText text = (EditText) activity.findViewById(R.id.feedback_message);
        // Blank or whitespace-only text sends nothing and shows no message.
        if (!text.getText().toString().trim().isEmpty()) {
            // method 1 is POST
            FeedbackRequest feedbackRequest
                    = new FeedbackRequest(this, 1,
                    MyApp.serverUrl + "feedback.php",
                    new FeedbackResponseListener(this),
                    new ShowErrorListener(this), text);
            // 2500 ms timeout, zero retries, backoff multiplier 1.0, so a single failure goes
            // straight to ShowErrorListener.
            feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
            MyApp.requestQueue.add(feedbackRequest);
        }
    }
}
