/*
 * Handles a login response. It parses the returned uid, stores it in MyApp both in memory and in
 * saved form, and updates the user identifier summary. It then replays the request that was
 * waiting for a user, using the endpoint and args given at construction.
 */
package com.mimetix.whispernightly;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener3 implements Response.Listener{
    final WhisperListFragment fragment;
    final String endpoint;
    final Object[] args;

    LoginResponseListener3(WhisperListFragment fragment, String endpoint, Object[] args) {
        this.fragment = fragment;
        this.endpoint = endpoint;
        this.args = args;
    }

    @Override
    public void onResponse(Object response) {
        a((String)response);
    }

    public void a(String response){
        // A null or empty body means no user. The loading state is cleared and the pending request
        // is dropped.
        if(response==null||response.isEmpty()) {
            fragment.resetLoadingState();
            return;
        }
        try {
            JSONObject o = new JSONObject(response);
            String uid = o.getString("uid");
            MyApp.uid=Integer.valueOf(uid);
            MyApp.getInstance().saveUid(uid);
            MyApp.setUserIdentifierSummary(o.getString("uid_string"));
            // Reached only after the uid is parsed and saved, so the replayed request sees the new
            // MyApp.uid.
            fragment.runAfterUserReady(endpoint,args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The loading state is cleared on success and after a JSON parse failure alike.
            fragment.resetLoadingState();
        }
    }
}
