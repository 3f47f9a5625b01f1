/*
 * Shows the notification page, loading reply items from return_reply_list.php into the list
 * inherited from WhisperListFragment3. Both loadMore and refreshWhispers call loadReplies with
 * true. ensureUidThenRun then logs in by serial and lets the login listener replay the method, or,
 * when a uid already exists, replays it at once with the flag false so the request is sent. A
 * missing serial leads to a READ_PHONE_STATE request, and its result re-enters loadMore or
 * refreshWhispers. onStop cancels every request tagged Notifications.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.InvocationTargetException;

public class NotificationsFragment extends WhisperListFragment3 {
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * Lets listeners in this package reach the private invokeByName.
     */
    static void callInvokeByName(NotificationsFragment fragment, String methodName, Object[] args) {
        fragment.invokeByName(methodName, args);
    }

    /**
     * With no uid, logs in with the serial, and LoginListener then invokes methodName. With no
     * serial, asks for READ_PHONE_STATE with code 2, handled in onRequestPermissionsResult(int, String[], int[]). If the
     * permission is already granted, the list goes back to idle.
     */
    private void ensureUidThenRun(String methodName, Object... getMoreParam) {
        if (MyApp.uid <= 0) {
            String serialNumber = MyApp.getInstance().getDeviceIdentifier(getContext());
            if (serialNumber != null) {
                // Method 1 is Volley's POST. The serial goes to users2.php to obtain a user id.
                StringRequest request2 = new SerialRequest3(
                        this, 1, MyApp.serverUrl + "users2.php",
                        new LoginListener(this, methodName, getMoreParam),
                        new LoginErrorListener(this),
                        serialNumber);
                // DefaultRetryPolicy(2500, 0, 1) means a 2.5 second timeout, no retry and a
                // backoff multiplier of 1.
                request2.setRetryPolicy(new DefaultRetryPolicy(
                        2500, 0, 1));
                MyApp.requestQueue.add(request2);
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                } else {
                    finishLoading();
                }
            }
        } else {
            invokeByName(methodName, getMoreParam);
        }
    }

    /**
     * With getFirstUid true, nothing is sent here. The replay passes (false, isRefresh), so the
     * name used must resolve to a method with two boolean parameters, as this one has.
     */
    private void loadReplies(boolean getFirstUid, boolean isRefresh) {
        if (getFirstUid) {
            ensureUidThenRun(MyApp.getCurrentMethodName(), false, isRefresh);
        } else {
            // isRefresh is handed to WhispersListener so the reply handler knows which call
            // started the request.
            StringRequest repliesRequest = new WhisperListRequest2(
                    this, 1, MyApp.serverUrl + "return_reply_list.php",
                    new WhispersListener(this, isRefresh),
                    new WhispersErrorListener2(this));
            repliesRequest.setRetryPolicy(new DefaultRetryPolicy(
                    2500, 0, 1));
            // This tag matches the cancelAll in onStop().
            repliesRequest.setTag("Notifications");
            MyApp.requestQueue.add(repliesRequest);
        }
    }

    /**
     * Finds a method declared in this class by name and by the runtime types of args, then calls
     * it on this fragment. Boxed primitives map to primitive types, so (false, true) looks up
     * (boolean, boolean). Other arguments use their exact class, so a parameter declared as a
     * supertype is not matched. A null argument makes getClass() throw NullPointerException, which
     * none of these catch blocks handles.
     */
    private void invokeByName(String methodName, Object... args) {
        try {
            Class<?>[] argClass = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Integer) {
                    argClass[i] = Integer.TYPE;
                } else if (args[i] instanceof Byte) {
                    argClass[i] = Byte.TYPE;
                } else if (args[i] instanceof Short) {
                    argClass[i] = Short.TYPE;
                } else if (args[i] instanceof Long) {
                    argClass[i] = Long.TYPE;
                } else if (args[i] instanceof Float) {
                    argClass[i] = Float.TYPE;
                } else if (args[i] instanceof Double) {
                    argClass[i] = Double.TYPE;
                } else if (args[i] instanceof Boolean) {
                    argClass[i] = Boolean.TYPE;
                } else if (args[i] instanceof Character) {
                    argClass[i] = Character.TYPE;
                } else {
                    argClass[i] = args[i].getClass();
                }
            }
            // Only methods declared in NotificationsFragment itself are searched, private ones
            // included. Any failure is printed and the call is dropped.
            NotificationsFragment.class.getDeclaredMethod(methodName, argClass).invoke(this, args);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Nothing extra is done on this page when the list is ready.
     */
    @Override
    protected void onListReady() {
    }

    @Override
    protected void loadMore() {
        // Does nothing when refreshLayout.isRefreshing() is true or a load is running. lastId is sent as it
        // stands.
        if (!refreshLayout.isRefreshing() && !loading) {
            loading = true;
            mRecyclerView.setEnabled(false);
            refreshLayout.setEnabled(false);
            if (getView() != null) {
                getView().findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
            }
            // Passing true defers to ensureUidThenRun before any request goes out.
            loadReplies(true, false);
        }
    }

    @Override
    protected void refreshWhispers() {
        if (!loading) {
            // lastId is cleared to -1 before the reload starts.
            lastId = -1;
            refreshLayout.setRefreshing(true);
            mRecyclerView.setEnabled(false);
            loadReplies(true, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches the permission request made in ensureUidThenRun.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (loading) {
                    // loadMore starts only while loading is false, so the pending load is cleared first.
                    loading = false;
                    loadMore();
                    return;
                }
                // A pending refresh is retried the same way. refreshWhispers only needs loading to
                // be false, and a refresh never sets it.
                if (refreshLayout.isRefreshing()) {
                    refreshWhispers();
                    return;
                }
            }
            // Reached on a denial or an empty (cancelled) result, or on a grant when neither branch
            // above returned. Shows the hint and puts the view back to idle.
            Toast.makeText(getContext(), getString(R.string.grant_phone_state), Toast.LENGTH_LONG).show();
            loading = false;
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            mRecyclerView.setEnabled(true);
            if (getView() != null) {
                getView().findViewById(R.id.pb_loading).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued and running requests tagged Notifications, so Volley delivers no reply to
        // the stopped fragment.
        MyApp.requestQueue.cancelAll("Notifications");
    }
}
