/*
 * Covers the sign-in that the feed's first load performs. With the phone permission granted and a
 * device id set, MainActivity signs in with that id, keeps the returned uid in MyApp and in the
 * "sets" preferences, and then shows the cards of the load it held back. The other tests deny the
 * permission and answer the request through the activity, hide the permission from the manifest
 * info so the id reads null, or point serverUrl at a local port. Each of these checks that the
 * feed's spinner stops while uid stays 0.
 */
package com.mimetix.whispernightly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandIns;

/** Sign-in: the first list load makes the user from the device id, then loads what it deferred. */
public class SignInTest extends StandInTest {
    static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    static WhisperListFragment feed(MainActivity activity) {
        // The first fragment is taken to be the feed; any other type fails with
        // ClassCastException.
        return (WhisperListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The texts of the feed's cards on screen, each as "text like same-feeling". */
    static List<String> cards(WhisperListFragment feed) {
        // Idles first so pending binds reach the views. Only attached children are read, so cards
        // scrolled off screen are not listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> cards = new ArrayList<>();
        RecyclerView list = feed.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            CardViewHolder card = (CardViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // A card with text "hello", no likes and no replies reads "hello 0 0".
            cards.add(card.contentText.getText() + " " + card.likesText.getText() + " " + card.repliesText.getText());
        }
        return cards;
    }

    @Test
    public void firstLoadSignsInThenRunsTheDeferredLoad() throws Exception {
        // A separate user with a unique serial writes the whisper, so the card comes from someone
        // other than the device being signed in.
        String author = new JSONObject(StandIns.post("users2", "serial", "author" + System.nanoTime())).getString("uid");
        String text = "signed in " + System.nanoTime();
        StandIns.post("insert_whisper2", "uid", author, "content", text, "color", "-16777216",
                "identifier", "0", "md5", "", "private", "0");
        // Nobody is signed in before launch.
        assertEquals(0, MyApp.uid);

        WhisperListFragment feed = feed(launch());
        waitFor(() -> cards(feed).contains(text + " 0 0"));

        Context app = RuntimeEnvironment.getApplication();
        String device = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Asks the server again for this device's serial; the checks below hold only if a repeated
        // serial returns the same user.
        JSONObject user = new JSONObject(StandIns.post("users2", "serial", device + ":IMEI"));
        assertEquals(user.getInt("uid"), MyApp.uid);
        // The uid is kept as text under "uid" in the "sets" preferences.
        assertEquals(user.getString("uid"), app.getSharedPreferences("sets", 0).getString("uid", ""));
        assertEquals(user.getString("uid_string"), MyApp.getUserIdentifierSummary());
        assertFalse(feed.swipeRefresh.isRefreshing());
    }

    /**
     * MyApp.getDeviceIdentifier asks the package manager, which under Robolectric grants the app
     * whatever its manifest names; without the name it answers "denied", so the device id is
     * null. Gives what names it again.
     */
    static Runnable unnamePhoneState() {
        Context app = RuntimeEnvironment.getApplication();
        // The package info is edited in place. The clone keeps the original names so the returned
        // runnable can put them back. If the manifest lacked the permission, indexOf would give -1
        // and the write would throw ArrayIndexOutOfBoundsException.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] named = info.requestedPermissions.clone();
        info.requestedPermissions[Arrays.asList(named).indexOf(Manifest.permission.READ_PHONE_STATE)] = null;
        return () -> info.requestedPermissions = named;
    }

    @Test
    public void withoutThePhonePermissionTheLoadAsksAndADenialLeavesTheListIdle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Runnable rename = unnamePhoneState();
        MainActivity activity = launch();
        WhisperListFragment feed = feed(activity);
        // After idling, the spinner is still on because the load is waiting for the permission
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feed.swipeRefresh.isRefreshing());
        int toasts = ShadowToast.shownToastCount();

        // The user says no in the system's permission screen; the activity hands the answer to
        // the list that asked.
        answer(activity, PackageManager.PERMISSION_DENIED);
        // Exactly one new toast is shown, and it is the denial message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.permission_read_phone_request_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(feed.swipeRefresh.isRefreshing());
        assertTrue(feed.swipeRefresh.isEnabled());
        assertTrue(feed.recyclerView.isEnabled());
        assertEquals(0, MyApp.uid);

        // Later a scroll to the end asks again; allowed this time, that load signs in and runs.
        feed.loadMore();
        // The grant and the manifest name are both restored before answering, so the device id
        // reads non-null this time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        rename.run();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> MyApp.uid > 0 && !feed.loading);
    }

    @Test
    public void aGrantedPermissionWithNoDeviceIdLeavesBothListsIdle() throws Exception {
        // The grant from newDevice stays, but with the name removed the device id is null.
        unnamePhoneState();
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feed(activity).swipeRefresh.isRefreshing());
        assertFalse(FeedTest.mine(activity).swipeRefresh.isRefreshing());
        assertEquals(0, MyApp.uid);
    }

    /** Checks the pending phone permission request (code 2 of a fragment) and answers it. */
    static void answer(Activity activity, int... result) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, names);
        // The low 16 bits hold the fragment's own request code; the upper bits, which route the
        // answer back to the fragment, are masked off.
        assertEquals(2, asked.requestCode & 0xffff);
        // Delivers the answer as the system permission screen would: the names asked and one
        // result per name.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", result));
    }

    @Test
    public void signInErrorShowsItsToastAndLeavesTheListIdle() throws Exception {
        String server = MyApp.serverUrl;
        // A local port the test expects to refuse connections; the finally block restores the URL
        // for later tests.
        MyApp.serverUrl = "http://127.0.0.1:1/";
        try {
            MainActivity activity = launch();
            WhisperListFragment feed = feed(activity);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
            assertFalse(feed.swipeRefresh.isRefreshing());
            assertTrue(feed.swipeRefresh.isEnabled());
            assertEquals(0, MyApp.uid);
        } finally {
            MyApp.serverUrl = server;
        }
    }
}
