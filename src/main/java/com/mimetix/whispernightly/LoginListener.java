/*
 * Handles a login reply for NotificationsFragment: it stores the returned uid in MyApp, saves it,
 * updates the identifier summary, then passes the key and arguments captured at construction to
 * callInvokeByName, and finally ends loading.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginListener implements Response.Listener {
    final NotificationsFragment fragment;
    final String requestKey;
    final Object[] requestArgs;

    LoginListener(NotificationsFragment fragment, String string, Object[] objectArray) {
        this.fragment = fragment;
        requestKey = string;
        requestArgs = objectArray;
    }

    @Override
    public void onResponse(Object object) {
        this.onLoginResponse((String)object);
    }

    public void onLoginResponse(String string) {
        try {
            // A null or empty reply skips every step but still reaches the finally block.
            if (string != null && !string.isEmpty()) {
                JSONObject jSONObject = new JSONObject(string);
                // The steps run in order and a JSONException stops the rest, e.g. a reply without
                // "uid_string" leaves uid set and saved but skips callInvokeByName.
                MyApp.uid = Integer.valueOf(jSONObject.getString("uid"));
                MyApp.getInstance().saveUid(jSONObject.getString("uid"));
                MyApp.setUserIdentifierSummary(jSONObject.getString("uid_string"));
                NotificationsFragment.callInvokeByName(this.fragment, this.requestKey, this.requestArgs);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs after success and after a parse failure alike, but only while getContext() is non-null.
            if (this.fragment.getContext() != null) {
                this.fragment.finishLoading();
            }
        }
    }
}
