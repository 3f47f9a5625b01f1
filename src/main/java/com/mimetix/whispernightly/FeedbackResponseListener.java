/*
 * Success callback for the feedback POST: it shows a short fixed toast on the feedback screen and
 * closes that activity, ignoring the response body.
 */
package com.mimetix.whispernightly;

import android.widget.Toast;

import com.android.volley.Response;

class FeedbackResponseListener implements Response.Listener {
    final FeedbackSubmitListener listener;

    FeedbackResponseListener(FeedbackSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a String.
        onSubmitted((String) response);
    }

    public void onSubmitted(String response) {
        Toast.makeText(listener.activity, "反馈发送成功", Toast.LENGTH_SHORT).show();
        listener.activity.finish();
    }
}
