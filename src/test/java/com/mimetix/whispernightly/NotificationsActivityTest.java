/*
 * Tests NotificationsActivity's two tabs, the replies list (NotificationsFragment) and the actions
 * list (WhisperFragment), both WhisperListFragment3s, against data seeded through
 * ConversationActivityTest's helpers and post. Most tests open the activity, wait until a list
 * holds its first page of 10, check rows and the intents their clicks start, then call scrollToEnd
 * to load the second page. Other tests cover the phone-state permission answers through
 * SignInTest, a row holder bound to different items in turn, and failures. In the failure cases a
 * silent server's requests must end when the activity stops, and an unreachable port must toast
 * and leave both lists idle and empty, whether signed in or not.
 */
package com.mimetix.whispernightly;

import static com.mimetix.whispernightly.ConversationActivityTest.opens;
import static stubs.StandIns.post;
import static com.mimetix.whispernightly.ConversationActivityTest.text;
import static com.mimetix.whispernightly.ConversationActivityTest.user;
import static com.mimetix.whispernightly.ConversationActivityTest.whisper;
import static com.mimetix.whispernightly.FeedTest.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationsActivityTest extends StandInTest {
    /** Counts the requests of the app's queue that have finished (answered, failed or cancelled). */
    static AtomicInteger finished() {
        // Counting starts when the listener is added, so requests finished before the call are not
        // counted.
        AtomicInteger n = new AtomicInteger();
        MyApp.requestQueue.addRequestFinishedListener(r -> n.incrementAndGet());
        return n;
    }

    static NotificationsActivity open() {
        return Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    }

    static <T> T tab(NotificationsActivity a, Class<T> c) {
        // Returns the first attached fragment that is an instance of c, or null if none is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    static View row(WhisperListFragment3 f, int i) {
        // findViewHolderForAdapterPosition returns null for an unbound position, so this throws
        // NullPointerException there.
        return f.mRecyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls to the last row as a fling would, until the next page has come. */
    static void scrollToEnd(WhisperListFragment3 f, int size) throws Exception {
        // Each round idles the main looper for 100 ms and sleeps 10 ms of real time so background
        // work can post back. The test fails after 100 rounds.
        f.mRecyclerView.smoothScrollToPosition(f.whispers.size() - 1);
        for (int i = 0; f.whispers.size() < size; i++) {
            assertTrue("timed out", i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void repliesSignInLoadPageAndOpen() throws Exception {
        // b's name includes nanoTime so each run creates a new user. b replies 11 times, one more
        // than a page; r[0] is unused, so r[i] is reply ri.
        int me = me(), b = user("b" + System.nanoTime());
        long mine = whisper(me, "mine", -1, "");
        long[] r = new long[12];
        for (int i = 1; i <= 11; i++) {
            r[i] = whisper(b, "r" + i, mine, "");
        }
        NotificationsActivity a = open();
        NotificationsFragment f = tab(a, NotificationsFragment.class);
        // The first page holds the 10 newest replies, and the app signs in as the same uid that me
        // returned.
        waitFor(() -> f.whispers.size() == 10);
        assertEquals(me, MyApp.uid);
        View row = row(f, 0);
        assertEquals("r11", text(row, R.id.txt_header_text));
        assertEquals("mine", text(row, R.id.txt_body_text));
        // The body opens the replied-to whisper (state 4, mine). The reply button starts a reply
        // to r11 in state 3 with r11's text. The row itself opens r11.
        row.findViewById(R.id.txt_body_text).performClick();
        opens(shadowOf(a).getNextStartedActivity(), 4, mine);
        row.findViewById(R.id.btn_reply).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, reply.requestCode);
        opens(reply.intent, 3, r[11]);
        assertEquals("r11", reply.intent.getBundleExtra("msg").getString("reply_content"));
        row.performClick();
        opens(shadowOf(a).getNextStartedActivity(), 4, r[11]);
        // The second page brings the oldest reply, r1, in at index 10.
        scrollToEnd(f, 11);
        assertEquals("r1", ((WhisperItem) f.whispers.get(10)).replyContent);

    }

    @Test
    public void actionsLoadPageAndOpen() throws Exception {
        int me = me(), c = user("c" + System.nanoTime());
        long[] w = new long[6];
        for (int i = 0; i < 6; i++) {
            w[i] = whisper(me, "mine" + i, -1, "");
        }
        for (int i = 0; i < 11; i++) {
            // i / 2 picks whispers 0 to 5 and i % 2 + 1 alternates actions 1 and 2. w[0] to w[4]
            // get both actions, and w[5] gets only action 1 (i = 10), which is the newest of the
            // 11.
            post("action", "uid=" + c + "&id=" + w[i / 2] + "&action=" + (i % 2 + 1));
        }
        NotificationsActivity a = open();
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        WhisperFragment f = tab(a, WhisperFragment.class);
        waitFor(() -> f.whispers.size() == 10);
        View row = row(f, 0);
        // The newest row is the like on mine5 and has no reply button. The next row, action 2 on
        // mine4, has the now string as its header.
        assertEquals(a.getString(R.string.liked_to), text(row, R.id.txt_header_text));
        assertEquals("mine5", text(row, R.id.txt_body_text));
        assertEquals(View.GONE, row.findViewById(R.id.btn_reply).getVisibility());
        assertEquals(a.getString(R.string.now), text(row(f, 1), R.id.txt_header_text));
        row.performClick();
        opens(shadowOf(a).getNextStartedActivity(), 4, w[5]);
        // The eleventh and oldest action, on mine0, arrives with the second page.
        scrollToEnd(f, 11);
        assertEquals("mine0", ((WhisperItem) f.whispers.get(10)).content);
    }

    @Test
    public void phonePermissionAnswersLeaveTheListsIdleOrLoad() throws Exception {
        // The Runnable it returns is run again before the final grant, so the sign-in that follows
        // can find a device id.
        Runnable rename = SignInTest.unnamePhoneState();
        NotificationsActivity a = open();
        NotificationsFragment n = tab(a, NotificationsFragment.class);
        WhisperFragment w = tab(a, WhisperFragment.class);
        // Idling lets the start-up permission answer and the load attempts run before the lists
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Granted, yet no device id to sign in with: nothing is sent, and the lists go idle.
        for (WhisperListFragment3 f : new WhisperListFragment3[]{n, w}) {
            assertTrue(!f.loading && !f.refreshLayout.isRefreshing() && f.mRecyclerView.isEnabled());
        }

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        n.loadMore();
        // A dialog cut short answers with empty arrays: the hint, and the list goes idle.
        SignInTest.answer(a);
        assertEquals(a.getString(R.string.grant_phone_state), ShadowToast.getTextOfLatestToast());
        assertTrue(!n.loading && n.mRecyclerView.isEnabled());

        // A grant during a page load runs that load.
        n.loadMore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        rename.run();
        SignInTest.answer(a, PackageManager.PERMISSION_GRANTED);
        // The granted answer runs the pending page load: it signs in, and loading clears once the
        // page returns.
        waitFor(() -> MyApp.uid > 0 && !n.loading);
    }

    @Test
    public void aRecycledRowTakesTheReplyStateOfItsNewItem() throws Exception {
        NotificationsFragment f = tab(open(), NotificationsFragment.class);
        settle(MyApp.requestQueue);
        // Item 0 has no reply and its replyId is 2, while item 1 is a reply. Binding 0, then 1,
        // then 0 again to one holder checks that each bind resets the reply button and the body's
        // click handler.
        f.whispers.add(new WhisperItem(false, 1, 2, "header", "no reply"));
        f.whispers.add(new WhisperItem(3, 4, "header", "replied"));
        WhisperViewHolder2 row = (WhisperViewHolder2) f.adapter.createViewHolder(f.mRecyclerView, 0);
        f.adapter.bindViewHolder(row, 0);
        f.adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.replyButton.getVisibility());
        f.adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.replyButton.getVisibility());
        // The body no longer opens the earlier item: a tap goes to the row, which opens replyId 2.
        assertFalse(row.bodyText.performClick());
        row.itemView.performClick();
        opens(shadowOf(f.getActivity()).getNextStartedActivity(), 4, 2);
    }

    @Test
    public void emptyListsStopAndServerErrors() throws Exception {
        NotificationsActivity a = open();
        NotificationsFragment n = tab(a, NotificationsFragment.class);
        WhisperFragment w = tab(a, WhisperFragment.class);
        // Each list shows its empty text once its load returns no items.
        waitFor(() -> n.txt_empty.getVisibility() == View.VISIBLE && w.txt_empty.getVisibility() == View.VISIBLE);
        assertTrue(MyApp.uid > 0);

        String url = MyApp.serverUrl;
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // A server that never answers: the requests time out unless stopping drops them.
            MyApp.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // A second activity is set up, which starts its two list loads, and is then paused and
            // stopped. Both requests must count as finished, and no toast may appear.
            AtomicInteger done = finished();
            Robolectric.buildActivity(NotificationsActivity.class).setup().pause().stop();
            waitFor(() -> done.get() == 2);
            assertEquals(0, ShadowToast.shownToastCount());

            // Port 1 refuses connections. The loop runs twice, first with the signed-in uid and
            // then with uid 0, and each time both lists must toast backend_unavailable, adding 2
            // to the toast count, and end idle with no items.
            MyApp.serverUrl = "http://127.0.0.1:1/";
            for (int signedIn = 1; signedIn >= 0; signedIn--) {
                if (signedIn == 0) {
                    MyApp.uid = 0;
                }
                int toasts = ShadowToast.shownToastCount();
                NotificationsActivity down = open();
                waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
                assertEquals(a.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
                for (WhisperListFragment3 f : new WhisperListFragment3[]{tab(down, NotificationsFragment.class), tab(down, WhisperFragment.class)}) {
                    assertTrue(!f.loading && !f.refreshLayout.isRefreshing() && f.mRecyclerView.isEnabled());
                    assertEquals(0, f.adapter.getItemCount());
                }
            }
        } finally {
            MyApp.serverUrl = url;
        }
    }
}
