/*
 * Volley listener for a login or registration reply that carries a user id. It stores the id in
 * memory and in saved settings, updates the user identifier summary, and then resends the request
 * that was waiting for a login. The secondary button is enabled again on every path.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener2 implements Response.Listener {


    final WhisperActivity activity;
    final String key;
    /**
     * key and args are handed back unchanged to sendUserRequest, so the deferred call runs with
     * its original arguments.
     */
    final Object[] args;

    LoginResponseListener2(WhisperActivity activity, String key, Object[] args) {
        this.activity = activity;
        this.key = key;
        this.args = args;
    }

    @Override
    public void onResponse(Object response) {
        parseLoginResponse((String) response);
    }

    public void parseLoginResponse(String response) {
        // A null or empty reply skips parsing and only enables the button again.
        if (response != null && !response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String uid = jsonObject.getString("uid");
                MyApp.uid = Integer.valueOf(uid);
                MyApp.getInstance().saveUid(uid);
                MyApp.setUserIdentifierSummary(jsonObject.getString("uid_string"));
                // The resend happens only after the new uid is stored, so the repeated request
                // carries the logged-in id.
                activity.sendUserRequest(key, args);

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block also covers the JSON failure path, so the button never stays
                // disabled after a reply.
                activity.secondaryButton.setClickable(true);
            }

        } else {
            activity.secondaryButton.setClickable(true);
        }
    }
}
