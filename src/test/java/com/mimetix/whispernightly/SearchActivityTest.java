package com.mimetix.whispernightly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

/** Issue 8: SearchActivity, started as WhisperActivity starts it (request code 9), against ImageSearchServer. */
public class SearchActivityTest extends StandInTest {
    @Before
    public void proxy() {
        StandIns.proxySearchHost();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void direct() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Mobile or Wi-Fi connected, the other not; Robolectric's own carry no type name, which the app reads. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true,
                    t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(t, info);
        }
    }

    static SearchActivity start() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** Types the keyword into the action bar's search field and submits it. */
    static void search(Activity a, String word) {
        ((SearchView) find(a.getWindow().getDecorView(), SearchView.class)).setQuery(word, true);
    }

    /** The catalogue name of the image a thumbnail shows (the one its long press would pick). */
    static String shown(Activity a, int id) {
        ImageLongClickListener l = (ImageLongClickListener) shadowOf((View) a.findViewById(id)).getOnLongClickListener();
        return l == null ? null : l.image.getRequestUrl().replaceAll(".*/|\\.png$", "");
    }

    /** Volley's ImageLoader hands its answers on after a delay, so the clock is moved on. */
    static void waitForPage(Activity a, String first, String third) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return first.equals(shown(a, R.id.thumbnail_1)) && (third == null || third.equals(shown(a, R.id.thumbnail_3)));
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mobileDataWarningGoesOnOrClosesTheScreen() {
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(start().isFinishing());
        assertSame("no warning on Wi-Fi", before, ShadowDialog.getLatestDialog());

        network(ConnectivityManager.TYPE_MOBILE);
        for (int way = 0; way < 3; way++) {
            SearchActivity a = start();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            if (way == 2) {
                d.onBackPressed();
            } else {
                d.getButton(way == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            idle();
            assertFalse(d.isShowing());
            assertEquals("OK goes on, No and cancel close", way != 0, a.isFinishing());
        }
    }

    @Test
    public void searchPagesBothWaysAndFetchesMoreWhenTheCacheRunsOut() throws Exception {
        SearchActivity a = start();
        search(a, "色"); // all 14, six an answer
        waitForPage(a, "sunset", "sky");
        View next = a.findViewById(R.id.search_refresh), prev = a.findViewById(R.id.search_prev_page);
        assertTrue(next.isClickable() && prev.isClickable());
        next.performClick();
        waitForPage(a, "forest", "rose");
        next.performClick(); // past the six cached: the next answer
        waitForPage(a, "lemon", "candy");
        prev.performClick();
        waitForPage(a, "forest", "rose");
        prev.performClick();
        waitForPage(a, "sunset", "sky");
        prev.performClick();
        idle();
        assertEquals("sunset", shown(a, R.id.thumbnail_1));
    }

    @Test
    public void oneHitIsShownAndNoHitShowsTheToast() throws Exception {
        SearchActivity a = start();
        search(a, "lemon");
        waitForPage(a, "lemon", null);
        search(a, "nothing-like-this");
        waitFor(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressAndOkReturnsTheImageAsTemp() throws Exception {
        SearchActivity a = start();
        search(a, "sea");
        waitForPage(a, "sea", null);
        a.findViewById(R.id.thumbnail_1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File temp = new File(shadowOf(a).getResultIntent().getStringExtra("src"));
        assertEquals("temp", temp.getName());
        assertTrue(temp.length() > 0);
        assertTrue(a.isFinishing());
    }
}
