/*
 * List fragment that loads whispers page by page from the server and needs a registered uid first.
 * Refresh and load-more both call loadWhispers with secondCall true, which goes through
 * invokeWhenRegistered. With a uid, that calls back the method named by
 * MyApp.getCurrentMethodName() reflectively, with secondCall false. Without one, it posts the
 * device serial, and UserResponseListener stores the uid and makes the same reflective call. The
 * reply goes to WhispersResponseListener2, which adds items and moves lastId, the paging value
 * sent with the next request.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.InvocationTargetException;

public class WhisperFragment extends WhisperListFragment3 {
    public static WhisperFragment newInstance() {
        return new WhisperFragment();
    }

    @Override
    protected void onListReady() {
    }

    // Registers the device first when no uid is known, then invokes the named method.
    private void invokeWhenRegistered(String methodName, Object... params) {
        if (MyApp.uid <= 0) {
            String serial = MyApp.getInstance().getDeviceIdentifier(getContext());
            if (serial != null) {
                StringRequest requestHttpPost = new SerialRequest(this, Request.Method.POST, MyApp.serverUrl + "users2.php", new UserResponseListener(this, methodName, params), new RefreshErrorListener(this), serial);
                // 2500 ms timeout, no retries, backoff multiplier 1.
                requestHttpPost.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0f));
                MyApp.requestQueue.add(requestHttpPost);
            } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            } else {
                finishLoading();
            }
        } else {
            invokeByName(methodName, params);
        }
    }

    // Also invoked reflectively under the name returned by MyApp.getCurrentMethodName().
    private void loadWhispers(boolean secondCall, boolean cleanAll) {
        if (secondCall) {
            // false for secondCall makes the replayed call build the request directly instead of
            // coming back here.
            invokeWhenRegistered(MyApp.getCurrentMethodName(), new Object[]{false, cleanAll});
            return;
        }
        StringRequest stringRequest = new WhispersRequest(this, Request.Method.POST, MyApp.serverUrl + "return_action_list.php", new WhispersResponseListener2(this, cleanAll), new WhispersErrorListener(this));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0f));
        // The same "Notifications" tag is passed to the queue in onStop().
        stringRequest.setTag("Notifications");
        MyApp.requestQueue.add(stringRequest);
    }

    // Maps boxed arguments to primitive parameter types for the reflective lookup.
    void invokeByName(String methodName, Object... params) {
        try {
            // For example, (false, true) arrives as two Boolean values and maps to {boolean,
            // boolean}, matching loadWhispers(boolean, boolean).
            Class[] methodParams = new Class[params.length];
            for (int j = 0; j < params.length; j++) {
                if (params[j] instanceof Integer) {
                    methodParams[j] = Integer.TYPE;
                } else if (params[j] instanceof Byte) {
                    methodParams[j] = Byte.TYPE;
                } else if (params[j] instanceof Short) {
                    methodParams[j] = Short.TYPE;
                } else if (params[j] instanceof Long) {
                    methodParams[j] = Long.TYPE;
                } else if (params[j] instanceof Float) {
                    methodParams[j] = Float.TYPE;
                } else if (params[j] instanceof Double) {
                    methodParams[j] = Double.TYPE;
                } else if (params[j] instanceof Boolean) {
                    methodParams[j] = Boolean.TYPE;
                } else if (params[j] instanceof Character) {
                    methodParams[j] = Character.TYPE;
                } else {
                    // Any other argument is matched by its exact runtime class, and
                    // getDeclaredMethod only sees methods declared in this class.
                    methodParams[j] = params[j].getClass();
                }
            }
            WhisperFragment.class.getDeclaredMethod(methodName, methodParams).invoke(this, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        }
    }

    @Override
    protected void loadMore() {
        // Skipped while a refresh or another load is running. loading stays true until one of the
        // response or error listeners ends it.
        if (!this.refreshLayout.isRefreshing() && !this.loading) {
            this.loading = true;
            this.mRecyclerView.setEnabled(false);
            this.refreshLayout.setEnabled(false);
            if (getView() != null) {
                getView().findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
            }
            loadWhispers(true, false);
        }
    }

    @Override
    protected void refreshWhispers() {
        if (!this.loading) {
            // lastId goes out as the "id" field, so setting it to -1 restarts paging. cleanAll
            // true makes the reply listener empty the list before adding.
            this.lastId = -1L;
            this.refreshLayout.setRefreshing(true);
            mRecyclerView.setEnabled(false);
            loadWhispers(true, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApp.requestQueue.cancelAll("Notifications");
    }
}
