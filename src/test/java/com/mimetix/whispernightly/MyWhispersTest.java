package com.mimetix.whispernightly;

import static com.mimetix.whispernightly.FeedTest.card;
import static com.mimetix.whispernightly.FeedTest.fling;
import static com.mimetix.whispernightly.FeedTest.me;
import static com.mimetix.whispernightly.FeedTest.menu;
import static com.mimetix.whispernightly.FeedTest.mine;
import static com.mimetix.whispernightly.FeedTest.post;
import static com.mimetix.whispernightly.FeedTest.seed;
import static com.mimetix.whispernightly.FeedTest.settle;
import static com.mimetix.whispernightly.FeedTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The My whispers tab of MainActivity (WhisperListFragment2) and the theme of the list screens. */
public class MyWhispersTest extends StandInTest {

    @Test
    public void myWhispersLoadPageAndRefresh() throws Exception {
        int me = me();
        long oldest = seed(me, "oldest", "");
        for (int i = 1; i < 10; i++) {
            seed(me, "m" + i, "");
        }
        seed(me, "secret", "&private=1");
        MainActivity a = start();
        WhisperListFragment2 m = mine(a);
        assertEquals(10, m.getWhisperCount());
        assertEquals(View.GONE, m.emptyText.getVisibility());
        assertEquals("secret", card(m, 0).contentText.getText().toString());
        assertEquals(View.GONE, card(m, 0).voteLayout.getVisibility());
        assertEquals(View.VISIBLE, card(m, 1).voteLayout.getVisibility());
        fling(m);
        assertEquals(11, m.getWhisperCount());
        assertEquals(oldest, m.lastId);
        m.refresh();
        settle();
        assertEquals(10, m.getWhisperCount());

        String url = MyApp.serverUrl;
        MyApp.serverUrl = FeedTest.DOWN;
        try {
            m.refresh();
            settle();
        } finally {
            MyApp.serverUrl = url;
        }
        FeedTest.assertIdle(m, R.string.backend_unavailable);
        assertEquals(10, m.getWhisperCount());
    }

    @Test
    public void longPressDeletesMakesPublicRepliesAndOpensTheConversation() throws Exception {
        int me = me();
        long[] ids = new long[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = seed(me, "d" + i, i == 0 ? "&private=1" : "");
        }
        MainActivity a = start();
        WhisperListFragment2 m = mine(a);
        // d4 d3 d2 d1 d0; d0 is private and the last, so lastId.
        View secret = card(m, 4).itemView;
        menu(secret, R.id.conversation);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ids[0], started.getBundleExtra("msg").getLong("id"));
        menu(secret, R.id.reply);
        ShadowActivity.IntentForResult reply = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, reply.requestCode);
        assertEquals(3, reply.intent.getIntExtra("state", 0));
        assertEquals(ids[0], reply.intent.getBundleExtra("msg").getLong("id"));
        assertTrue(reply.intent.getBundleExtra("msg").getBoolean("private"));

        menu(card(m, 0).itemView, R.id.delete);
        settle();
        menu(card(m, 1).itemView, R.id.delete);
        settle();
        assertEquals(ids[0], m.lastId);
        menu(card(m, 2).itemView, R.id.make_public);
        settle();
        assertEquals(2, m.getWhisperCount());
        assertEquals("d3", card(m, 0).contentText.getText().toString());
        assertEquals("d1", card(m, 1).contentText.getText().toString());
        assertEquals(ids[1], m.lastId);
        String feed = post("return_whisper_list", "uid=" + me + "&id=" + (ids[4] + 1));
        assertTrue(feed.contains("\"d0\""));
        assertFalse(feed.contains("\"d4\"") || feed.contains("\"d2\""));

        post("remove", "uid=" + me + "&id=" + ids[3] + "&is_private=0");
        menu(card(m, 0).itemView, R.id.delete);
        settle();
        assertEquals("some error", ShadowToast.getTextOfLatestToast());
        assertEquals(2, m.getWhisperCount());
        String url = MyApp.serverUrl;
        MyApp.serverUrl = FeedTest.DOWN;
        try {
            menu(card(m, 1).itemView, R.id.delete);
            settle();
        } finally {
            MyApp.serverUrl = url;
        }
        assertEquals(a.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(2, m.getWhisperCount());
    }

    @Test
    public void theTabsFollowTheLightThemeAndItsColour() {
        int teal = 0xFF009688;
        RuntimeEnvironment.getApplication().getSharedPreferences("sets", 0).edit()
                .putBoolean("light_theme", true).putInt("color", teal).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(teal, ((ColorDrawable) a.findViewById(R.id.main_app_bar).getBackground()).getColor());
        assertEquals(WhisperActivity.darken(teal), a.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, title(a).getCurrentTextColor());

        RuntimeEnvironment.getApplication().getSharedPreferences("sets", 0).edit()
                .putInt("color", 0xFFFFEB3B).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0xFFFFEB3B, ((ColorDrawable) a.findViewById(R.id.main_app_bar).getBackground()).getColor());
        assertTrue(MainActivity.isColorDark(title(a).getCurrentTextColor()));

        RuntimeEnvironment.getApplication().getSharedPreferences("sets", 0).edit()
                .putBoolean("light_theme", false).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.main_app_bar).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) a.findViewById(R.id.main_app_bar).getBackground()).getColor() == 0xFFFFEB3B);
        assertEquals(0xFFFFFFFF, title(a).getCurrentTextColor());
    }

    private static TextView title(MainActivity a) {
        return (TextView) ((Toolbar) a.findViewById(R.id.main_toolbar)).getChildAt(0);
    }
}
