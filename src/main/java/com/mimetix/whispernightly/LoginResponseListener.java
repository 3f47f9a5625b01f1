/*
 * Receives the login reply to a serial request and stores the user id from it. It then replays the
 * fragment method named by requestTag, passing args.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    final WhisperListFragment2 fragment;
    final String requestTag;
    final Object[] args;

    LoginResponseListener(WhisperListFragment2 f, String tag, Object[] arg) {
        fragment = f;
        requestTag = tag;
        args = arg;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // A null or empty reply ends the pending load without storing a uid.
        if (response == null || response.isEmpty()) {
            fragment.resetLoadingState();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String uidStr = jsonObject.getString("uid");
            MyApp.uid = Integer.valueOf(uidStr);
            MyApp.getInstance().saveUid(uidStr);
            MyApp.setUserIdentifierSummary(jsonObject.getString("uid_string"));
            // Runs after MyApp.uid is set, so a positive uid lets the replayed method send its
            // real request instead of logging in again.
            WhisperListFragment2.callInvokeByName(fragment, requestTag, args);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs in every case: after the replay, after a JSON parse failure, and after any
            // exception thrown on the way.
            fragment.resetLoadingState();
        }
    }
}
