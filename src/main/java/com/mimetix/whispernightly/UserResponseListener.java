/*
 * Handles the registration reply. It stores the returned uid in MyApp, both in memory and through
 * saveUid, and records the readable identifier. It then replays the waiting fragment method by
 * name, with its saved arguments. finishLoading runs after every outcome, as long as the fragment
 * still has a context.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UserResponseListener implements Response.Listener {
    final WhisperFragment fragment;
    final String methodName;
    final Object[] params;

    UserResponseListener(WhisperFragment fragment, String methodName, Object[] params) {
        this.fragment = fragment;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // An empty or null reply stores nothing and replays nothing, and only ends loading.
        if (response == null || response.isEmpty()) {
            if (this.fragment.getContext() != null) {
                this.fragment.finishLoading();
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String uid = jsonObject.getString("uid");
            MyApp.uid = Integer.valueOf(uid).intValue();
            MyApp.getInstance().saveUid(uid);
            MyApp.setUserIdentifierSummary(jsonObject.getString("uid_string"));
            // The replay runs only after the uid is stored, so the replayed call passes the uid
            // check.
            this.fragment.invokeByName(this.methodName, this.params);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (this.fragment.getContext() != null) {
                this.fragment.finishLoading();
            }
        }
    }
}
