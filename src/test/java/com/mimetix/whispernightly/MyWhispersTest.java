/*
 * Tests the my-whispers tab through the FeedTest helpers it imports statically, using whispers
 * seeded under the signed-in uid, and checks how MainActivity colours its app bar, status bar and
 * title from saved theme settings. Each list test seeds its data and then starts the activity, so
 * the first page already holds the seeded whispers. After each menu action the test lets the
 * request queue settle before it reads counts and lastId. themed writes the preferences before
 * building each activity, because the colours are read while the activity starts.
 */
package com.mimetix.whispernightly;

import static com.mimetix.whispernightly.FeedTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.post;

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
        // Eleven whispers, with the private secret as the newest. The first page of 10 begins with
        // secret, whose card hides its vote bar.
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
        assertEquals("secret", text(card(m, 0).contentText));
        assertEquals(View.GONE, card(m, 0).voteLayout.getVisibility());
        // The fling loads the eleventh and oldest whisper, and lastId follows it.
        fling(m);
        assertEquals(11, m.getWhisperCount());
        assertEquals(oldest, m.lastId);
        // A refresh goes back to a single page of 10.
        m.refresh();
        settle(MyApp.requestQueue);
        assertEquals(10, m.getWhisperCount());

        whileDown(m, m::refresh);
        assertEquals(10, m.getWhisperCount());
    }

    @Test
    public void longPressDeletesMakesPublicRepliesAndOpensTheConversation() throws Exception {
        int me = me();
        long[] ids = new long[5];
        for (int i = 0; i < 5; i++) {
            // Only d0 is private.
            ids[i] = seed(me, "d" + i, i == 0 ? "&private=1" : "");
        }
        MainActivity a = start();
        WhisperListFragment2 m = mine(a);
        // d4 d3 d2 d1 d0 (private, lastId)
        View secret = card(m, 4).itemView;
        // Both items work on the private card. The reply intent carries the parent's private flag
        // as true.
        menu(secret, R.id.conversation);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ids[0], id(started));
        menu(secret, R.id.reply);
        ShadowActivity.IntentForResult reply = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, reply.requestCode);
        assertEquals(3, reply.intent.getIntExtra("state", 0));
        assertEquals(ids[0], id(reply.intent));
        assertTrue(reply.intent.getBundleExtra("msg").getBoolean("private"));

        // Deleting position 0 (d4) moves d2 to position 1, which is deleted next; d0 is still
        // last, so lastId is unchanged.
        menu(card(m, 0).itemView, R.id.delete);
        settle(MyApp.requestQueue);
        menu(card(m, 1).itemView, R.id.delete);
        settle(MyApp.requestQueue);
        assertEquals(ids[0], m.lastId);
        // make_public on position 2 (d0) takes it out of this list and leaves d3 and d1, with
        // lastId now d1.
        menu(card(m, 2).itemView, R.id.make_public);
        settle(MyApp.requestQueue);
        assertEquals(2, m.getWhisperCount());
        assertEquals("d3", text(card(m, 0).contentText));
        assertEquals("d1", text(card(m, 1).contentText));
        assertEquals(ids[1], m.lastId);
        // Reading the public list from just above the newest id shows d0, now public, and neither
        // deleted whisper.
        String feed = post("return_whisper_list", "uid=0&id=" + (ids[4] + 1));
        assertTrue(feed.contains("\"d0\"") && !feed.contains("\"d4\"") && !feed.contains("\"d2\""));

        // d3 is removed on the server first, so the app's own delete gets an error answer, and its
        // text is shown as a toast.
        post("remove", "uid=" + me + "&id=" + ids[3] + "&is_private=0");
        menu(card(m, 0).itemView, R.id.delete);
        settle(MyApp.requestQueue);
        assertEquals("some error", ShadowToast.getTextOfLatestToast());
        // A delete that cannot reach the server keeps both items.
        whileDown(m, () -> menu(card(m, 1).itemView, R.id.delete));
        assertEquals(2, m.getWhisperCount());
    }

    @Test
    public void theTabsFollowTheLightThemeAndItsColour() {
        // In the light theme the bar takes the teal colour, the status bar takes the darkened
        // colour and the title is white. A yellow bar gets a dark title. The dark theme keeps
        // colorPrimary and a white title even when yellow is saved.
        MainActivity a = themed(true, 0xFF009688);
        assertEquals(WhisperActivity.darken(0xFF009688), a.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, title(a));
        assertTrue(MainActivity.isColorDark(title(themed(true, 0xFFFFEB3B))));
        assertEquals(0xFFFFFFFF, title(themed(false, 0xFFFFEB3B)));
    }

    /** The bar takes the saved colour only in the light theme. */
    private static MainActivity themed(boolean light, int color) {
        // commit writes at once, so the activity built next reads the new light_theme and color.
        RuntimeEnvironment.getApplication().getSharedPreferences("sets", 0).edit()
                .putBoolean("light_theme", light).putInt("color", color).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int bar = ((ColorDrawable) a.findViewById(R.id.main_app_bar).getBackground()).getColor();
        assertEquals(light ? color : a.getColor(R.color.colorPrimary), bar);
        return a;
    }

    private static int title(MainActivity a) {
        // The toolbar's first child is taken to be the title TextView.
        return ((TextView) ((Toolbar) a.findViewById(R.id.main_toolbar)).getChildAt(0)).getCurrentTextColor();
    }
}
