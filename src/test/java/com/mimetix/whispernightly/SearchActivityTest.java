/*
 * Drives SearchActivity under Robolectric. JUnit runs the base class's newDevice before proxy, so
 * every test starts with the search proxy set and only Wi-Fi connected, and the JVM proxy
 * properties are cleared afterwards. Helpers build the activity, type a query into its SearchView,
 * and read which image a thumbnail holds from the request URL of its long-click listener. Results
 * reach the main looper only after a delay, so the page checks advance the looper clock in 100 ms
 * steps until the expected thumbnails appear.
 */
package com.mimetix.whispernightly;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import stubs.StandIns;

/** SearchActivity, started as WhisperActivity starts it (code 9), against ImageSearchServer. */
public class SearchActivityTest extends StandInTest {
    @Before
    public void proxy() {
        StandIns.proxySearchHost();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void direct() {
        // System properties are JVM-wide, so both are cleared for the tests that follow in the
        // same process.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Mobile or Wi-Fi connected; Robolectric's networks carry no type name, which the app reads. */
    static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Both types get an entry, the chosen one CONNECTED and the other DISCONNECTED:
        // network(TYPE_MOBILE) gives type 0 "MOBILE" connected and type 1 "WIFI" disconnected.
        for (int t = 0; t < 2; t++) { // TYPE_MOBILE, TYPE_WIFI
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true,
                    t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", t == 1 ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(t, info);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so a dialog it opens on start
     * is already showing.
     */
    static SearchActivity start() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /**
     * Depth-first with the node itself first; returns the first view of the class, or null. A
     * plain View never enters the loop because the instanceof test is part of the loop condition.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The second argument submits the query at once; a layout with no SearchView ends in a
     * NullPointerException.
     */
    static void search(Activity a, String word) {
        ((SearchView) find(a.getWindow().getDecorView(), SearchView.class)).setQuery(word, true);
    }

    /** The image a thumbnail shows (which its long press picks). */
    static String shown(Activity a, int id) {
        ImageLongClickListener l = (ImageLongClickListener) shadowOf((View) a.findViewById(id)).getOnLongClickListener();
        return l == null ? null : l.image.getRequestUrl().replaceAll(".*/|\\.png$", "");
    }

    /** ImageLoader hands its answers on after a delay: the clock is moved on. */
    static void waitForPage(Activity a, String first, String third) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A null third skips the third thumbnail, for results that fill less than a page.
            return first.equals(shown(a, R.id.thumbnail_1)) && (third == null || third.equals(shown(a, R.id.thumbnail_3)));
        });
    }

    @Test
    public void mobileDataWarningGoesOnOrClosesTheScreen() {
        // The latest dialog outlives the activity that showed it, so "no warning" is checked by
        // identity against the dialog seen before.
        Object before = ShadowDialog.getLatestDialog();
        assertFalse(start().isFinishing());
        assertSame("no warning on Wi-Fi", before, ShadowDialog.getLatestDialog());
        network(ConnectivityManager.TYPE_MOBILE);
        // way 0 presses OK, way 1 presses No, way 2 cancels with Back.
        for (int way = 0; way < 3; way++) {
            SearchActivity a = start();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            if (way == 2) d.onBackPressed();
            else d.getButton(way == 0 ? BUTTON_POSITIVE : BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(d.isShowing());
            assertEquals("OK goes on, No and cancel close", way != 0, a.isFinishing());
        }
    }

    @Test
    public void searchPagesBothWaysFetchingMoreWhenTheCacheRunsOut() throws Exception {
        SearchActivity a = start();
        search(a, "色"); // all 14, six an answer
        waitForPage(a, "sunset", "sky");
        View next = a.findViewById(R.id.search_refresh), prev = a.findViewById(R.id.search_prev_page);
        assertTrue(next.isClickable() && prev.isClickable());
        next.performClick();
        waitForPage(a, "forest", "rose");
        next.performClick(); // past the cached six
        waitForPage(a, "lemon", "candy");
        prev.performClick();
        waitForPage(a, "forest", "rose");
        prev.performClick();
        waitForPage(a, "sunset", "sky");
        // Going back from the first page loads nothing, so one idle is enough and the first page
        // must still be shown.
        prev.performClick();
        idle();
        assertEquals("sunset", shown(a, R.id.thumbnail_1));
    }

    @Test
    public void noHitShowsTheToastAndALongPressedHitReturnsAsTemp() throws Exception {
        SearchActivity a = start();
        search(a, "nothing-like-this");
        waitFor(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        search(a, "lemon");
        waitForPage(a, "lemon", null);
        a.findViewById(R.id.thumbnail_1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The "src" extra is a file path; the file must be non-empty and the screen must be
        // closing.
        File temp = new File(shadowOf(a).getResultIntent().getStringExtra("src"));
        assertEquals("temp", temp.getName());
        assertTrue(temp.length() > 0 && a.isFinishing());
    }
}
