/*
 * Volley string request that sends user feedback as form fields: the stored uid, the message text
 * and a contact value. All three are read when Volley asks for the body, not when the request is
 * built.
 */
package com.mimetix.whispernightly;

import android.os.Build;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FeedbackRequest extends StringRequest {
    final EditText content;
    final FeedbackSubmitListener owner;

    FeedbackRequest(FeedbackSubmitListener feedbackSubmitListener, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, EditText editText) {
        super(method, url, listener, errorListener);
        this.owner = feedbackSubmitListener;
        this.content = editText;
    }

    @Override
    protected Map getParams() {
        Map hashMap = new HashMap();
        hashMap.put("uid", String.valueOf(MyApp.uid));
        // The build fingerprint is appended straight after the trimmed text, with no separator.
        hashMap.put("content", this.content.getText().toString().trim() + Build.FINGERPRINT);
        // The contact field is looked up through the owner's activity.
        EditText contactInput = (EditText) this.owner.activity.findViewById(R.id.contact_info);
        hashMap.put("contact", contactInput.getText().toString().trim());
        return hashMap;
    }
}
