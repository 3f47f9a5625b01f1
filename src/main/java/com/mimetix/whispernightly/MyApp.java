/*
 * Application subclass that, on creation, publishes app-wide state through static fields: the
 * instance, a Volley queue, server URLs, the stored uid and the theme. Activities read these
 * fields directly. Static helpers read and write two preference stores: the private "sets" file
 * for theme and uid, and the default shared preferences for display options. Request signing
 * hashes a body with MD5, appends the salt and passes the result to
 * WhisperActivity.encodeSignature; createHeaders puts that signature into a header. Every helper
 * that uses instance needs onCreate to have run first.
 */
package com.mimetix.whispernightly;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mimetix.whispernightly.Service.PushParams;
import com.mimetix.whispernightly.Service.PushService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MyApp extends Application {

    public static String appName;
    public static String appSummary;

    /**
     * Set in onCreate and null until the Application has been created, so the static preference
     * helpers must not run earlier.
     */
    private static MyApp instance = null;

    /**
     * One Volley queue shared by the whole app, created in onCreate from the application context
     * so it does not hold an activity.
     */
    public static RequestQueue requestQueue;
    /**
     * md5Signature appends this in decimal to the MD5 hex; it stays 0 until some code assigns it.
     */
    public static int salt;
    /**
     * Set true by registerPushService after the push settings are committed.
     */
    public static boolean pushRegistered = false;
    /**
     * Loaded from the "sets" file in onCreate; saveUid writes the file but does not update this
     * field.
     */
    public static int uid;
    public static String serverUrl;
    public static String imageUrl;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Read from "sets" by loadSettings; saveTheme stores a new color but leaves this field
     * unchanged until loadSettings runs again.
     */
    public static int themeColor;
    public static boolean lightTheme = false;

    /**
     * Sends the signature of the request body as the User-Agent header; the bytes passed must be
     * exactly the posted body, since the signature is computed from them.
     */
    public static Map createHeaders(byte[] postData) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", md5Signature(postData));
        return headers;
    }

    /**
     * Picks one message per Volley error class. NoConnectionError is tested before NetworkError
     * because it is a subclass of it; in the other order a lost connection would show the sync
     * network message. Any other error falls through to the generic message.
     */
    public static void showErrorToast(Context context, VolleyError error) {
        if (error instanceof NoConnectionError) {
            Toast.makeText(context, context.getString(R.string.backend_unavailable), Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof TimeoutError) {
            Toast.makeText(context, context.getString(R.string.backend_unavailable), Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof AuthFailureError) {
            Toast.makeText(context, context.getString(R.string.reg_failed), Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof ServerError) {
            Toast.makeText(context, context.getString(R.string.server_failure), Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof NetworkError) {
            Toast.makeText(context, context.getString(R.string.sync_network_error), Toast.LENGTH_SHORT).show();
        }
        else if (error instanceof ParseError) {
            Toast.makeText(context, context.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context, context.getString(R.string.unavailable_reason), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the theme from the private "sets" file and uses colorPrimary when no color was saved.
     * Activities call this at the start of onCreate, so a theme saved elsewhere takes effect on
     * their next launch.
     */
    public static void loadSettings() {
        SharedPreferences prefs = instance.getSharedPreferences("sets", Context.MODE_PRIVATE);
        lightTheme = prefs.getBoolean("light_theme", false);
        themeColor = prefs.getInt("color", ContextCompat.getColor(instance, R.color.colorPrimary));
    }

    /**
     * commit is synchronous, so a following loadSettings sees the new values; only lightTheme is
     * updated in memory here.
     */
    static void saveTheme(boolean isLight, int color) {
        lightTheme = isLight;
        SharedPreferences.Editor prefEditor = instance.getSharedPreferences("sets", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("light_theme", lightTheme);
        prefEditor.putInt("color", color);
        prefEditor.commit();
    }

    /**
     * Changes only the light flag and keeps whatever color is already stored.
     */
    static void setLightTheme(boolean isLight) {
        lightTheme = isLight;
        SharedPreferences.Editor prefEditor = instance.getSharedPreferences("sets", Context.MODE_PRIVATE).edit();
        prefEditor.putBoolean("light_theme", lightTheme);
        prefEditor.commit();
    }

    /**
     * These flags come from the default preferences, a different file from "sets"; each one is
     * false until the user turns it on.
     */
    public static boolean isNoPhoto() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("no_photo", false);
    }

    public static boolean isNoNotification() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("no_notification", false);
    }

    public static boolean isTimeWhenPost() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("is_time_when_post", false);
    }

    public static boolean isTimeWhenReply() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("is_time_when_reply", false);
    }

    public static boolean isUserIdentifierEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getBoolean("user_identifier", false);
    }

    /**
     * The value is stored as a string and parsed here: the default "1" gives 1, and text that is
     * not a number makes Integer.valueOf throw NumberFormatException.
     */
    public static int getTimeAccuracy() {
        String accuracy = PreferenceManager.getDefaultSharedPreferences(instance)
                .getString("time_accuracy", "1");
        return Integer.valueOf(accuracy);
    }

    public static int getNoPhotoBackground() {
        String background = PreferenceManager.getDefaultSharedPreferences(instance)
                .getString("no_photo_background", "0");
        return Integer.valueOf(background);
    }

    /**
     * Drops the first character, the leading #, parses the rest as hex and forces full alpha. The
     * default "#ff5252" parses to 0xff5252, and OR with 0xff000000 yields 0xffff5252.
     */
    public static int getFixNoPhotoBackgroundColor() {
        String color = PreferenceManager.getDefaultSharedPreferences(instance)
                .getString("fix_no_photo_background", "#ff5252");
        int base = 0xff000000;
        return base | Integer.valueOf(color.substring(1), 16);
    }

    /**
     * Stores the uid as a string to match the getString read in onCreate; the static uid field is
     * not refreshed here.
     */
    void saveUid(String uid) {
        SharedPreferences.Editor prefEditor = getSharedPreferences("sets", Context.MODE_PRIVATE).edit();
        prefEditor.putString("uid", uid);
        prefEditor.commit();
    }

    public static String getUserIdentifierSummary() {
        return PreferenceManager.getDefaultSharedPreferences(instance)
                .getString("user_identifier_summary", "");
    }

    /**
     * apply writes asynchronously, unlike the commit calls used for the "sets" file.
     */
    public static void setUserIdentifierSummary(String summary) {
        PreferenceManager.getDefaultSharedPreferences(instance)
                .edit().putString("user_identifier_summary", summary).apply();
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted. A device id that is null or only zeros,
     * such as "000000000000000" which replaceAll empties, is replaced by Build.SERIAL, or by
     * Build.FINGERPRINT when SERIAL is empty or "unknown", and a long warning toast is shown. A
     * real device id is returned with the ":IMEI" suffix, which marks where it came from.
     */
    public String getDeviceIdentifier(Context context) {
        if ((context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                context.getPackageName())) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = m.getDeviceId();
        if (device_id == null || device_id.replaceAll("0", "").isEmpty()) {
            if (!TextUtils.isEmpty(android.os.Build.SERIAL) && android.os.Build.SERIAL.compareTo("unknown") != 0) {
                Toast.makeText(this, "请确保允许了电话权限，否则将有可能与他人共用一个账号", Toast.LENGTH_LONG).show();
                return android.os.Build.SERIAL;
            }
            else {
                Toast.makeText(this, "请确保允许了电话权限，否则将有可能与他人共用一个账号", Toast.LENGTH_LONG).show();
                return android.os.Build.FINGERPRINT;
            }
        }
        else
            return device_id + ":IMEI";
    }

    /**
     * Element 0 of a fresh stack trace is this method itself, so element 1 is its caller; called
     * inside onCreate it returns "onCreate".
     */
    static public String getCurrentMethodName() {
        StackTraceElement[] traces = new Exception().getStackTrace();
        return traces[1].getMethodName();
    }

    // MD5签名
    public static String md5Signature(byte[] postData) {
        // If MD5 is unavailable, str stays empty and only the salt goes on to be encoded.
        String str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(postData);
            byte[] result = md5.digest();
            // Signum 1 keeps the number non-negative, so a first digest byte of 0x80 or more does
            // not produce a minus sign.
            BigInteger bigInt = new BigInteger( 1, result);
            str = bigInt.toString(16);
            // 不足 32 位，在前补充零
            if (str.length() < 32) {
                // toString(16) drops leading zeros: a digest that starts with byte 0x00 gives 30
                // digits, so two zeros are prepended. The loop bound reads str, which the loop
                // leaves unchanged.
                StringBuilder sb = new StringBuilder(str);
                for (int i = 0; i < 32 - str.length(); i++)
                    sb.insert(0, "0");
                str = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // With salt 42, the 32 hex digits become 34 characters ending in "42" before encoding.
        str += String.valueOf(salt);
        str = WhisperActivity.encodeSignature(str);

        return str;
    }

    /**
     * Writes the push connection settings, then starts PushService with CMD=RESET. commit is
     * synchronous and runs before startService, so the values are stored by the time the intent is
     * sent.
     */
    public void registerPushService(String push_token) {
        com.b.a.b_2.a(push_token);

        SharedPreferences prefs = getSharedPreferences(PushParams.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PushParams.SERVER_IP, getString(R.string.push_server_ip));
        editor.putString(PushParams.SERVER_PORT, "9966");
        editor.putString(PushParams.PUSH_PORT, "9999");

        // The token doubles as the push user name, and both counters restart at "0" on each
        // registration.
        editor.putString(PushParams.USER_NAME, push_token);
        editor.putString(PushParams.SENT_COUNT, "0");
        editor.putString(PushParams.RECEIVED_COUNT, "0");
        editor.commit();  // 立即进行提交

        pushRegistered = true;

        Intent initIntent = new Intent(this, PushService.class);
        initIntent.putExtra("CMD", "RESET");
        startService(initIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because loadSettings at the end of this method reads instance.
        instance = this;

        requestQueue = Volley.newRequestQueue(getApplicationContext());

        appName = getString(R.string.app_name);
        appSummary = getString(R.string.app_summary);
        serverUrl = getString(R.string.server_url);
        // Image paths are built by plain concatenation, so server_url must end with "/".
        imageUrl = serverUrl + "img/";
        // 0 while no uid has been saved yet, so uid <= 0 means no user.
        uid = Integer.valueOf(getSharedPreferences("sets", Context.MODE_PRIVATE).getString("uid", "0"));
        loadSettings();
    }

    @Override
    public void onTerminate() {
        com.b.a.b_2.a();
        super.onTerminate();
    }

}
