/*
 * Main whisper feed built on BaseWhisperListFragment. loadMore and refresh set their busy state,
 * then loadWhispers sends the list request only once a user id exists. runAfterUserReady registers
 * the device first, or asks for phone-state permission, and otherwise calls the requested method
 * back by name through reflection. Votes are posted separately by sendVote, which disables swipe
 * refresh first.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;

import java.lang.reflect.InvocationTargetException;

public class WhisperListFragment extends BaseWhisperListFragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public WhisperListFragment() {
    }

    public static WhisperListFragment newInstance() {
        WhisperListFragment fragment = new WhisperListFragment();
        return fragment;
    }

    /**
     * Hides both refresh indicators and disables swiping before the POST to action.php; the
     * response listener gets the position, vote type and card view.
     */
    void sendVote(final View itemView, final int likeType, final int position) {
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        if (getView() != null) {
            getView().findViewById(R.id.main_load_progress).setVisibility(View.INVISIBLE);
        }

        // method 1 is POST
        ItemActionRequest votePost = new ItemActionRequest(this, 1,
                MyApp.serverUrl + "action.php", new LikeResponseListener(this, position, likeType, itemView),
                new ErrorResponseListener(this), position, likeType);
        // 2500 ms timeout with no retries.
        votePost.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
        MyApp.requestQueue.add(votePost);
    }

    // Registers the user first when no user id is known yet, then calls the named method.
    void runAfterUserReady(String methodName, Object... methodParams) {
        // A uid of zero or below counts as no user yet.
        if (MyApp.uid <= 0) {
            String dataPair = MyApp.getInstance().getDeviceIdentifier(getContext());
            // Without device data, READ_PHONE_STATE is requested with request code 2, which
            // BaseWhisperListFragment's result handler checks for. If the permission is already
            // granted, nothing is sent here and the loading state is reset.
            if (dataPair != null) {
                // The method name and arguments go to LoginResponseListener3 along with the
                // registration request.
                SerialPostRequest request = new SerialPostRequest(this, 1,
                        MyApp.serverUrl + "users2.php", new LoginResponseListener3(this, methodName, methodParams),
                        new ErrorResponseListener2(this), dataPair);
                request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
                MyApp.requestQueue.add(request);
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
                } else {
                    resetLoadingState();
                }
            }
        } else {
            invokeByName(methodName, methodParams);
        }
    }

    private void loadWhispers(boolean checkUser, boolean refresh) {
        if (checkUser) {
            // false and refresh arrive boxed; invokeByName maps them back to boolean.class, which
            // matches this method's (boolean, boolean) signature.
            runAfterUserReady(MyApp.getCurrentMethodName(), false, refresh);
        } else {
            // Posts to return_whisper_list.php; the refresh flag goes to
            // WhispersResponseListener3.
            WhisperDetailRequest whisperDetailRequest = new WhisperDetailRequest(this, 1,
                    MyApp.serverUrl + "return_whisper_list.php", new WhispersResponseListener3(this, refresh),
                    new FeedErrorListener(this));
            whisperDetailRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
            MyApp.requestQueue.add(whisperDetailRequest);
        }
    }

    // Boxed arguments are mapped to primitive parameter types for the reflective lookup.
    private void invokeByName(String methodName, Object... methodParams) {
        try {
            // Every argument must be non-null because its runtime class is read. For example,
            // (false, true) gives {boolean.class, boolean.class}. Other objects keep their exact
            // class, so a parameter declared as a supertype is not matched.
            Class<?>[] paramTypes = new Class<?>[methodParams.length];
            for (int i = 0; i < methodParams.length; ++i) {
                if (methodParams[i] instanceof Integer) {
                    paramTypes[i] = int.class;
                } else if (methodParams[i] instanceof Byte) {
                    paramTypes[i] = byte.class;
                } else if (methodParams[i] instanceof Short) {
                    paramTypes[i] = short.class;
                } else if (methodParams[i] instanceof Long) {
                    paramTypes[i] = long.class;
                } else if (methodParams[i] instanceof Float) {
                    paramTypes[i] = float.class;
                } else if (methodParams[i] instanceof Double) {
                    paramTypes[i] = double.class;
                } else if (methodParams[i] instanceof Boolean) {
                    paramTypes[i] = boolean.class;
                } else if (methodParams[i] instanceof Character) {
                    paramTypes[i] = char.class;
                } else {
                    paramTypes[i] = methodParams[i].getClass();
                }
            }
            // getDeclaredMethod finds private methods declared in this class but not inherited
            // ones; lookup and call failures are only logged.
            WhisperListFragment.class.getDeclaredMethod(methodName, paramTypes).invoke(WhisperListFragment.this, methodParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupListeners() {
        emptyText.setVisibility(View.GONE);
        adapter.setClickListener(new CardActionHandler(this));
        adapter.setLongClickListener(new CardLongClickHandler(this));
    }

    @Override
    protected void loadMore() {
        // Skipped while a refresh or another page load is running.
        if (!swipeRefresh.isRefreshing() && !loading) {
            loading = true;
            recyclerView.setEnabled(false);
            swipeRefresh.setEnabled(false);
            if (getView() != null) getView().findViewById(R.id.main_load_progress).setVisibility(View.VISIBLE);
            // false marks a page load, not a refresh.
            loadWhispers(true, false);
        }
    }

    @Override
    protected void refresh() {
        // Ignored during a page load; the spinner, not the loading flag, marks a running refresh.
        if (!loading) {
            lastId = -1;
            swipeRefresh.setRefreshing(true);
            recyclerView.setEnabled(false);
            loadWhispers(true, true);
        }
    }

    public void addWhisper(Whisper item) {
        // New items go to the top, then the whole list is redrawn.
        whispers.add(0, item);
        adapter.notifyDataSetChanged();
    }
}
