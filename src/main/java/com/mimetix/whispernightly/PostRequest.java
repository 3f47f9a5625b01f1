/*
 * Volley string request that posts a whisper without image data. When Volley builds the body it
 * reads every field from WhisperActivity: uid, the text, the color, the optional reply id, the
 * time and identifier flags from the popup menu, imagePath as md5 and the private flag. The
 * headers come from MyApp.createHeaders over the package name's bytes.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PostRequest extends StringRequest {

    final WhisperActivity activity;

    PostRequest(WhisperActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map getHeaders() {
        return MyApp.createHeaders(MyApp.getInstance().getPackageName().getBytes());
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        params.put("uid", String.valueOf(MyApp.uid));
        params.put("content", activity.messageEditText.getText().toString());
        params.put("color", String.valueOf(activity.color));
        // Only a positive messageId sends "reply".
        if (activity.messageId > 0)
            params.put("reply", String.valueOf(activity.messageId));
        // "time" is sent only when its menu item is checked, while "identifier" is always sent, as
        // 1 or 0.
        if (activity.popupMenu.getMenu().findItem(R.id.add_time).isChecked())
            params.put("time", "1");
        if (activity.popupMenu.getMenu().findItem(R.id.add_device).isChecked())
            params.put("identifier", "1");
        else
            params.put("identifier", "0");

        params.put("md5", activity.imagePath);
        params.put("private", activity.isPrivate ? "1" : "0");
        return params;
    }
}
