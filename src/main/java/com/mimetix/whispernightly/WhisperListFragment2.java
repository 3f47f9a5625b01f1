/*
 * Shows the user's own whispers and lets them be removed, through Volley requests that need a user
 * id. Each entry point (loadMore, refresh, and removeWhisper from the menu) first calls its worker
 * with a true flag. ensureUidThenRun then logs in by serial if needed and re-enters the worker by
 * name with the flag false, which sends the real request. The loading flag and the enabled state
 * of the swipe refresh and recycler view are shared with the response and error listeners, which
 * end a load through resetLoadingState.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.InvocationTargetException;

public class WhisperListFragment2 extends BaseWhisperListFragment {
    public static WhisperListFragment2 newInstance() {
        return new WhisperListFragment2();
    }

    /**
     * Lets listeners in this package reach the private invokeByName.
     */
    static void callInvokeByName(WhisperListFragment2 fragment, String methodName, Object[] args) {
        fragment.invokeByName(methodName, args);
    }

    /**
     * Entry point for the popup menu. Passing true makes removal get a uid first.
     */
    static void callRemoveWhisper(WhisperListFragment2 fragment, boolean auto_get_uid, int position) {
        fragment.removeWhisper(auto_get_uid, position);
    }

    /**
     * With no uid yet, logs in with the device serial, and LoginResponseListener then invokes
     * methodName with getMoreParam. With a uid, the method runs at once. With no serial,
     * READ_PHONE_STATE is requested with code 2 if it is not granted. If it is already granted,
     * the loading state is reset.
     */
    private void ensureUidThenRun(String methodName, Object... getMoreParam) {
        if (MyApp.uid <= 0) {
            String serialNumber = MyApp.getInstance().getDeviceIdentifier(getContext());
            if (serialNumber != null) {
                // Method 1 is Volley's POST.
                StringRequest request2 = new SerialRequest2(
                        this, 1, MyApp.serverUrl + "users2.php",
                        new LoginResponseListener(this, methodName, getMoreParam),
                        new WhisperErrorListener(this),
                        serialNumber);
                // DefaultRetryPolicy(2500, 0, 1) means a 2.5 second timeout, no retries and a
                // backoff multiplier of 1.
                request2.setRetryPolicy(new DefaultRetryPolicy(
                        2500, 0, 1));
                MyApp.requestQueue.add(request2);
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The result is delivered to onRequestPermissionsResult with request code 2.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                } else {
                    resetLoadingState();
                }
            }
        } else {
            invokeByName(methodName, getMoreParam);
        }
    }

    private void removeWhisper(boolean auto_get_uid, int position) {
        if (auto_get_uid) {
            // The name from getCurrentMethodName must match a method of this class taking (boolean,
            // int). Passing false makes the second pass send the request instead of coming back
            // here.
            ensureUidThenRun(MyApp.getCurrentMethodName(), false, position);
        } else {
            // Both the request and its listener keep the same position, so the list must not shift
            // between sending and the reply for the right whisper to be removed.
            StringRequest remove = new RemoveRequest(
                    this, 1, MyApp.serverUrl + "remove.php",
                    new RemoveResponseListener(this, position),
                    new FetchErrorListener(this), position);
            remove.setRetryPolicy(new DefaultRetryPolicy(
                    2500, 0, 1));
            MyApp.requestQueue.add(remove);
        }
    }

    private void loadWhispers(boolean getFirstUid, boolean isRefresh) {
        if (getFirstUid) {
            // The replay passes (false, isRefresh), so the name must resolve to a method with two
            // boolean parameters, as loadWhispers has.
            ensureUidThenRun(MyApp.getCurrentMethodName(), false, isRefresh);
        } else {
            // Sends uid and lastId. A refresh sets lastId to -1 before this request is built.
            StringRequest myWhispersRequest = new WhisperListRequest(
                    this, 1, MyApp.serverUrl + "return_my_whisper_list.php",
                    new WhisperListResponseListener(this, isRefresh),
                    new ListErrorListener(this));
            myWhispersRequest.setRetryPolicy(new DefaultRetryPolicy(
                    2500, 0, 1));
            MyApp.requestQueue.add(myWhispersRequest);
        }
    }

    /**
     * Finds a method declared in this class by name and by the runtime types of args, then calls
     * it on this fragment. Boxed primitives map to primitive types, so (false, 3) looks up
     * (boolean, int). Other arguments use their exact class, so a parameter declared as a
     * supertype is not matched. A null argument makes getClass() throw NullPointerException, which
     * is not caught here.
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
            // getDeclaredMethod searches only this class, private methods included, and skips
            // inherited ones. Failures are printed and the call is dropped.
            WhisperListFragment2.class.getDeclaredMethod(methodName, argClass).invoke(this, args);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {
        // Every card long press opens the owner menu through WhisperItemMenuListener.
        adapter.setLongClickListener(new WhisperItemMenuListener(this));
    }

    @Override
    protected void loadMore() {
        // Does nothing when swipeRefresh.isRefreshing() is true or a load is already running. Setting loading
        // stops overlapping requests.
        if (!swipeRefresh.isRefreshing() && !loading) {
            loading = true;
            recyclerView.setEnabled(false);
            swipeRefresh.setEnabled(false);
            // getView() is null once the view is destroyed, and the spinner update is then
            // skipped.
            if (getView() != null) {
                getView().findViewById(R.id.main_load_progress).setVisibility(View.VISIBLE);
            }
            loadWhispers(true, false);
        }
    }

    @Override
    protected void refresh() {
        if (!loading) {
            // lastId -1 makes the next list request start over. The listener built with isRefresh
            // true clears the old list before adding the reply.
            lastId = -1;
            swipeRefresh.setRefreshing(true);
            recyclerView.setEnabled(false);
            loadWhispers(true, true);
        }
    }

    /**
     * Puts a new whisper at the top and refreshes the whole adapter. lastId tracks the bottom
     * whisper, so it changes only when the new whisper is the sole entry. With more whispers, the
     * bottom one stays the same.
     */
    public void addWhisper(Whisper w) {
        whispers.add(0, w);
        adapter.notifyDataSetChanged();
        if (whispers.size() > 0) {
            if (whispers.size() == 1) {
                lastId = whispers.get(0).id;
            }
            if (getView() != null) {
                getView().findViewById(R.id.main_empty_text).setVisibility(View.GONE);
            }
        } else {
            if (getView() != null) {
                getView().findViewById(R.id.main_empty_text).setVisibility(View.VISIBLE);
            }
        }
    }
}
