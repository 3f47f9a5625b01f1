/*
 * Stand-in for an analytics SDK that cannot be had. It keeps the entry points the app calls
 * (pause, resume, sign-in, terminate) and only logs them; nothing is collected or sent.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "Analytics";

    /** Activity paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** Activity resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Sign-in with a user name. */
    public static void a(String userName) {
        Log.d(TAG, "sign in " + userName);
    }

    /** Application terminated. */
    public static void a() {
        Log.d(TAG, "terminate");
    }
}
