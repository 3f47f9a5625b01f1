/*
 * Volley string request that posts a whisper together with its image. It sends the same fields as
 * PostRequest plus "img", and reaches the activity through its ReplySubmitListener owner. All
 * values are read when Volley builds the body.
 */
package com.mimetix.whispernightly;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UploadRequest extends StringRequest {

    final ReplySubmitListener owner;

    UploadRequest(ReplySubmitListener owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        Log.e("retry", "2");
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        // NUL characters are removed from the text before it is sent.
        params.put("content", owner.activity.messageEditText.getText().toString().replace("\0", ""));
        params.put("color", String.valueOf(owner.activity.color));
        params.put("md5", owner.activity.imagePath);
        params.put("private", owner.activity.isPrivate ? "1" : "0");
        // imageBase64 is the Base64 of the compressed image, set by ApplyImageTask.
        params.put("img", owner.activity.imageBase64);

        // Only a positive messageId sends "reply".
        if (owner.activity.messageId > 0)
            params.put("reply", String.valueOf(owner.activity.messageId));
        if (owner.activity.popupMenu.getMenu().findItem(R.id.add_time).isChecked()) params.put("time", "1");
        // "identifier" is always sent, as 1 or 0, while "time" is added only when checked.
        if (owner.activity.popupMenu.getMenu().findItem(R.id.add_device).isChecked()) params.put("identifier", "1");
        else params.put("identifier", "0");
        return params;
    }
}
