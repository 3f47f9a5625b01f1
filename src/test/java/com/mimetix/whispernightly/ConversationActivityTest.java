package com.mimetix.whispernightly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class ConversationActivityTest extends StandInTest {

    static int user(String serial) throws Exception {
        return new JSONObject(post("users2", "serial=" + serial)).getInt("uid");
    }

    static long whisper(int uid, String content, long reply, String more) throws Exception {
        return new JSONObject(post("insert_whisper2", "uid=" + uid + "&content=" + content
                + "&color=-16711936&private=0&reply=" + reply + more)).getLong("reply");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void opens(Intent i, int state, long id) {
        assertEquals(WhisperActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(state, i.getIntExtra("state", 0));
        assertEquals(id, i.getBundleExtra("msg").getLong("id"));
    }

    static ActivityController<ConversationActivity> open(long id) {
        Bundle msg = new Bundle();
        msg.putLong("id", id);
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("msg", msg));
    }

    static View card(ConversationActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.conversation_recycler_view)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void showsThreadVotesAndOpensCards() throws Exception {
        MyApp.uid = user("me" + System.nanoTime());
        int b = user("b" + System.nanoTime()), c = user("c" + System.nanoTime());
        long root = whisper(b, "first", -1, "&identifier=1");
        long second = whisper(c, "second", root, "&md5=red");
        long third = whisper(b, "third", second, "");
        post("action", "uid=" + c + "&id=" + root + "&action=2");
        ConversationActivity a = open(third).setup().get();
        waitFor(() -> a.messages.size() == 3);
        View c0 = card(a, 0), c1 = card(a, 1), c2 = card(a, 2);
        assertEquals("first", text(c0, R.id.card_content_text));
        assertEquals(8, text(c0, R.id.card_content_id_text).length());
        assertEquals(View.GONE, c0.findViewById(R.id.card_content_reply_scroll_view).getVisibility());
        assertEquals(View.GONE, c0.findViewById(R.id.card_content_reply_icon).getVisibility());
        assertEquals("1", text(c0, R.id.bottom_same_feeling_count));
        assertEquals("first", text(c1, R.id.card_content_reply_content));
        assertEquals(View.VISIBLE, c1.findViewById(R.id.card_content_reply_icon).getVisibility());
        assertEquals("", text(c1, R.id.card_content_id_text));
        assertEquals("third", text(c2, R.id.card_content_text));

        c0.findViewById(R.id.card_8_container_like).performClick();
        waitFor(() -> text(c0, R.id.bottom_like_count).equals("1"));
        c0.findViewById(R.id.card_8_container_same_feeling).performClick();
        waitFor(() -> text(c0, R.id.bottom_same_feeling_count).equals("2"));
        Whisper w = (Whisper) a.messages.get(0);
        assertTrue(w.liked && w.agreed);
        assertEquals(ContextCompat.getColor(a, R.color.colorAccent),
                ((TextView) c0.findViewById(R.id.bottom_same_feeling_count)).getCurrentTextColor());
        c0.findViewById(R.id.card_8_container_like).performClick();
        waitFor(() -> text(c0, R.id.bottom_like_count).equals("0"));
        assertFalse(w.liked);
        assertEquals(ContextCompat.getColor(a, R.color.textDark),
                ((TextView) c0.findViewById(R.id.bottom_like_count)).getCurrentTextColor());

        c1.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        opens(i, 2, second);
        assertEquals("second", i.getBundleExtra("msg").getString("text"));
        c2.findViewById(R.id.card_content_reply_scroll_view).performClick();
        opens(shadowOf(a).getNextStartedActivity(), 4, second);
    }

    @Test
    public void aPrivateReplyShowsDarkToItsAuthor() throws Exception {
        MyApp.uid = user("p" + System.nanoTime());
        long secret = whisper(MyApp.uid, "secret", whisper(MyApp.uid, "open", -1, ""), "&private=1");
        ConversationActivity a = open(secret).setup().get();
        waitFor(() -> a.messages.size() == 2);
        assertEquals(ContextCompat.getColor(a, R.color.cardLight),
                ((CardView) card(a, 0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(a, R.color.cardDark),
                ((CardView) card(a, 1)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void emptyThreadErrorsAndClosing() throws Exception {
        ConversationActivity empty = open(0).setup().get();
        settle(empty.requestQueue);
        assertEquals(0, empty.adapter.getItemCount());

        int b = user("b" + System.nanoTime());
        long gone = whisper(b, "gone", -1, "");
        ConversationActivity a = open(gone).setup().get();
        waitFor(() -> a.messages.size() == 1);
        post("remove", "uid=" + b + "&id=" + gone + "&is_private=0");
        card(a, 0).findViewById(R.id.card_8_container_like).performClick();
        settle(a.requestQueue);
        assertEquals(a.getString(R.string.server_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(card(a, 0), R.id.bottom_like_count));

        long kept = whisper(b, "kept", -1, "");
        String url = MyApp.serverUrl;
        MyApp.serverUrl = "http://127.0.0.1:1/";
        try {
            ConversationActivity down = open(kept).setup().get();
            settle(down.requestQueue);
            assertEquals(a.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
            assertEquals(0, down.adapter.getItemCount());
        } finally {
            MyApp.serverUrl = url;
        }

        // Closing drops the screen's requests: the thread never arrives.
        ActivityController<ConversationActivity> closed = open(kept).create().destroy();
        settle(closed.get().requestQueue);
        assertEquals(0, closed.get().messages.size());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
