/*
 * Drives MainActivity's feed tab under Robolectric against the server that post reaches, and holds
 * static helpers that MyWhispersTest imports. Each test seeds whispers, votes and replies through
 * post first, then calls start, which waits for sign-in to set MyApp.uid and lets the request
 * queue settle, so the first page is already bound when cards are read. Cards are reached through
 * feed or mine (fragments 0 and 1 of the activity) and then card. fling and whileDown settle the
 * queue themselves before the caller asserts. whileDown swaps MyApp.serverUrl and puts it back in
 * a finally block, so later requests reach the server again.
 */
package com.mimetix.whispernightly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The feed tab of MainActivity; helpers for MyWhispersTest. */
public class FeedTest extends StandInTest {


    /** The uid the app gets when it signs in. */
    static int me() throws Exception {
        // Signs in through users2 with this device's identifier and reads uid from the JSON
        // answer, so whispers seeded with it are the signed-in user's own.
        return new JSONObject(post("users2", "serial=" + MyApp.getInstance().getDeviceIdentifier(MyApp.getInstance())))
                .getInt("uid");
    }

    /**
     * Returns the id in the answer's reply field. more is appended after the defaults, so it can
     * add a reply key or repeat md5, private or identifier with another value.
     */
    static long seed(int uid, String content, String more) throws Exception {
        return new JSONObject(post("insert_whisper2", "uid=" + uid + "&content=" + content
                + "&color=-16776961&md5=&private=0&identifier=0" + more)).getLong("reply");
    }

    /** Runs step with the server unreachable: the error toast shows and the list is left idle. */
    static void whileDown(BaseWhisperListFragment f, Runnable step) throws Exception {
        String url = MyApp.serverUrl;
        // Port 1 on the loopback address, so the requests step makes cannot reach the server.
        MyApp.serverUrl = "http://127.0.0.1:1/";
        try {
            step.run();
            // Lets step's requests fail while the bad url is still set, so their error handlers
            // run before the assertions.
            settle(MyApp.requestQueue);
        } finally {
            MyApp.serverUrl = url;
        }
        // The checks run after the url is restored: the toast text, plus a refresh control that is
        // enabled and not spinning and a cleared loading flag.
        assertEquals(f.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(f.swipeRefresh.isEnabled() && !f.swipeRefresh.isRefreshing() && !f.loading);
    }

    static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MyApp.uid > 0);
        settle(MyApp.requestQueue);
        return a;
    }

    static WhisperListFragment feed(MainActivity a) {
        // Index 0 of the fragment manager's list is the feed, as MainActivityTest checks; the cast
        // fails if that order changes.
        return (WhisperListFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    static WhisperListFragment2 mine(MainActivity a) {
        return (WhisperListFragment2) a.getSupportFragmentManager().getFragments().get(1);
    }

    static CardViewHolder card(BaseWhisperListFragment f, int position) {
        // Returns null when no holder is bound at that position, for example a row that is off
        // screen.
        return (CardViewHolder) f.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** ScrollEndListener loads the next page when the fling ends. */
    static void fling(BaseWhisperListFragment f) throws Exception {
        // A fast downward fling; the loop then idles the main looper in 16 ms frames until the
        // scroll state is 0 (idle), for at most 300 frames (4.8 s of looper time).
        f.recyclerView.fling(0, 20000);
        for (int i = 0; i < 300 && f.recyclerView.getScrollState() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        // Lets the next-page request that starts at the end of the scroll finish.
        settle(MyApp.requestQueue);
    }

    static long id(Intent started) {
        // Every whisper screen gets the whisper's id as the long id in the msg bundle.
        return started.getBundleExtra("msg").getLong("id");
    }

    static void menu(View card, int item) {
        // The long click shows a PopupMenu. The item is chosen by calling the popup's click
        // listener with the item found by id, not by touching the popup's views.
        card.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void feedShowsPagesRefreshesAndOpensCards() throws Exception {
        // One whisper, first, plus nine more and a reply makes 11 whispers. The reply is the
        // newest, so it heads the first page of 10, and first, the oldest, sits at index 10.
        int me = me();
        long first = seed(me, "first", "&md5=red&identifier=1");
        for (int i = 1; i < 10; i++) {
            seed(me, "w" + i, "");
        }
        long reply = seed(me, "reply", "&reply=" + first);
        // A like (action 1) from another uid and an agree (action 2) from me give the reply 1 in
        // likesText and 1 in repliesText, and mark it agreed but not liked by me.
        post("action", "uid=" + (me + 1000) + "&id=" + reply + "&action=1");
        post("action", "uid=" + me + "&id=" + reply + "&action=2");
        MainActivity a = start();
        WhisperListFragment f = feed(a);
        assertEquals(10, f.getWhisperCount());
        CardViewHolder h = card(f, 0);
        assertEquals("reply", text(h.contentText));
        assertEquals("first", text(h.itemView.findViewById(R.id.hint_text)));
        assertEquals("1", text(h.likesText));
        assertEquals("1", text(h.repliesText));
        assertTrue(f.whispers.get(0).agreed && !f.whispers.get(0).liked);

        // Tapping the quoted parent opens state 4 with the parent's id. Tapping the card itself
        // opens WhisperActivity in state 2 with the reply's own id.
        h.itemView.findViewById(R.id.hint_layout).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(4, started.getIntExtra("state", 0));
        assertEquals(first, id(started));
        h.itemView.performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(WhisperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("state", 0));
        assertEquals(reply, id(started));
        // The reader is only created. Its message card must carry the same transition name as the
        // card that opened it.
        WhisperActivity reader = Robolectric.buildActivity(WhisperActivity.class, started).create().get();
        assertEquals(h.itemView.getTransitionName(), reader.findViewById(R.id.message_card).getTransitionName());

        // The second page brings first in at index 10. It was seeded with md5 red, so its
        // thumbnail is shown.
        fling(f);
        assertEquals(first, f.whispers.get(10).id);
        assertEquals(View.VISIBLE, card(f, 10).thumbnail.getVisibility());
        assertEquals(8, text(card(f, 10).timeText).length());
        // A refresh reloads only the first page and drops the eleventh item. Ids are consecutive,
        // first, w1 … w9, reply, so the page's last item, w1, is reply - 9.
        f.refresh();
        settle(MyApp.requestQueue);
        assertEquals(10, f.getWhisperCount());
        assertEquals(reply - 9, f.lastId);

        // A refresh that fails keeps the ten loaded items.
        whileDown(f, f::refresh);
        assertEquals(10, f.getWhisperCount());
    }

    @Test
    public void votesFollowTheServerAndASecondVoteTakesItBack() throws Exception {
        seed(me(), "vote", "");
        MainActivity a = start();
        WhisperListFragment f = feed(a);
        CardViewHolder h = card(f, 0);
        // Each click sends a vote, and the counts and flags shown afterwards are the ones the
        // server returned after the queue settles.
        h.upvoteLayout.performClick();
        settle(MyApp.requestQueue);
        h.reportLayout.performClick();
        settle(MyApp.requestQueue);
        assertEquals("1", text(h.likesText));
        assertEquals("1", text(h.repliesText));
        assertTrue(f.whispers.get(0).liked && f.whispers.get(0).agreed);
        int voted = h.likesText.getCurrentTextColor();
        // Bound again: the same colour.
        f.adapter.notifyDataSetChanged();
        settle(MyApp.requestQueue);
        // The holder is fetched again because after the rebind position 0 may be bound to another
        // holder.
        h = card(f, 0);
        assertEquals(voted, h.likesText.getCurrentTextColor());

        // A second upvote takes the like back: the count drops to 0, the liked flag clears and the
        // colour returns to colorText.
        h.upvoteLayout.performClick();
        settle(MyApp.requestQueue);
        assertEquals("0", text(h.likesText));
        assertFalse(f.whispers.get(0).liked);
        assertEquals(a.getColor(R.color.colorText), h.likesText.getCurrentTextColor());

        // An upvote that cannot reach the server leaves the count at 0.
        whileDown(f, card(f, 0).upvoteLayout::performClick);
        assertEquals("0", text(h.likesText));
    }

    @Test
    public void longPressRepliesOrOpensTheConversation() throws Exception {
        long id = seed(me(), "long", "");
        MainActivity a = start();
        View card = card(feed(a), 0).itemView;
        // open_conversation starts ConversationActivity with the whisper's id. reply starts an
        // activity for a result with request code 1, state 3, and the whisper's text as
        // reply_content.
        menu(card, R.id.open_conversation_item);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, id(started));
        menu(card, R.id.reply_menu_item);
        ShadowActivity.IntentForResult reply = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, reply.requestCode);
        assertEquals(3, reply.intent.getIntExtra("state", 0));
        assertEquals(id, id(reply.intent));
        assertEquals("long", reply.intent.getBundleExtra("msg").getString("reply_content"));
    }

    @Test
    public void aSentWhisperGoesToTheTopOfBothLists() throws Exception {
        MainActivity a = start();
        WhisperListFragment2 m = mine(a);
        // With no whispers of its own yet, the my-whispers list shows its empty text.
        assertEquals(View.VISIBLE, m.emptyText.getVisibility());
        a.findViewById(R.id.main_fab).performClick();
        ShadowActivity.IntentForResult write = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, write.intent.getIntExtra("state", 0));
        // The extras ReplySubmitListener makes of the server's answer.
        JSONObject sent = new JSONObject(post("insert_whisper2",
                "uid=" + MyApp.uid + "&content=sent&color=5&md5=&private=0&identifier=1"));
        // receiveResult answers the request's own intent, so MainActivity gets request code 1
        // together with these extras.
        shadowOf(a).receiveResult(write.intent, Activity.RESULT_OK, new Intent().putExtra("id", sent.getLong("reply"))
                .putExtra("content", "sent").putExtra("uid", sent.getString("uid")).putExtra("identifier", true));
        settle(MyApp.requestQueue);
        // Both lists put the new whisper at position 0. With identifier true, the feed's time text
        // shows the user's identifier summary.
        assertEquals("sent", text(card(feed(a), 0).contentText));
        assertEquals(MyApp.getUserIdentifierSummary(), text(card(feed(a), 0).timeText));
        assertEquals("sent", text(card(m, 0).contentText));
        // As the only item in my list, the new whisper hides the empty text, and lastId is its id.
        assertEquals(View.GONE, m.emptyText.getVisibility());
        assertEquals(sent.getLong("reply"), m.lastId);
    }
}
