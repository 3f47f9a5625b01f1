/*
 * Drives the screens MainActivity's popup menu starts: settings, theme toggle, theme colour and
 * feedback. menu opens the popup, clicks an entry and hands back the started intent, which open
 * then builds with Robolectric. click taps a preference row by its adapter position and can pick
 * an entry in the list dialog it opens. Settings checks read MyApp's getters after each click,
 * colour checks compare each screen's status bar with WhisperActivity.darken of the picked colour,
 * and feedback checks read the posts that StandIns.whisper() recorded.
 */
package com.mimetix.whispernightly;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.mimetix.whispernightly.SearchActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.StandIns;

/** Settings, theme colour and feedback, opened from MainActivity's popup menu. */
public class SettingsThemeFeedbackTest extends StandInTest {
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks an entry of MainActivity's popup menu; gives the screen it starts. */
    static Intent menu(MainActivity m, int entry) {
        // The overflow item opens a popup window, and the entry is then clicked inside it.
        // getNextStartedActivity hands back and removes the intent the click started, or returns
        // null when nothing was started.
        shadowOf(m).clickMenuItem(R.id.main_menu_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idle();
        return shadowOf(m).getNextStartedActivity();
    }

    /** Clicks the preference's row, then the entry choice (if >= 0) of the dialog it opens. */
    static void click(ColorSettingsFragment f, String key, int choice) {
        PreferenceScreen s = f.getPreferenceScreen();
        // Rows are matched by identity against findPreference; onItemClick at that adapter
        // position does what a tap on the row does.
        for (int i = 0; i < s.getRootAdapter().getCount(); i++) {
            if (s.getRootAdapter().getItem(i) == f.findPreference(key)) s.onItemClick(null, null, i, 0);
        }
        idle();
        // Callers pass -1 for rows that open no list, such as checkboxes and the text and colour
        // dialogs.
        if (choice >= 0) ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, 0);
        idle();
    }

    @Test
    public void settingsChangeWhatMyAppReturnsAndShowTheirDialogs() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        // The summary is filled in only once sign-in has answered.
        waitFor(() -> !MyApp.getUserIdentifierSummary().isEmpty());
        ColorSettingsFragment f = (ColorSettingsFragment) open(SettingsActivity.class, menu(m, R.id.popup_settings))
                .getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(MyApp.getUserIdentifierSummary(), f.userIdPref.getSummary());
        // Each key is clicked exactly once, so the assertion below holds only if every one of
        // these starts off and a single click turns it on.
        for (String key : new String[] {"user_identifier", "is_time_when_post", "is_time_when_reply", "no_photo", "no_notification"}) {
            click(f, key, -1);
        }
        assertTrue(MyApp.isUserIdentifierEnabled() && MyApp.isTimeWhenPost() && MyApp.isTimeWhenReply()
                && MyApp.isNoPhoto() && MyApp.isNoNotification());
        click(f, "time_accuracy", 3);
        assertEquals(3, MyApp.getTimeAccuracy());
        assertEquals("精确到天", f.timeAccuracyPref.getSummary());
        // A listener that answers false vetoes the change, so picking entry 1 must leave 3 stored.
        f.timeAccuracyPref.setOnPreferenceChangeListener((p, v) -> false);
        click(f, "time_accuracy", 1);
        assertEquals("a refused choice is not stored", 3, MyApp.getTimeAccuracy());

        Object before = ShadowDialog.getLatestDialog();
        click(f, "fix_no_photo_background", -1);
        // Until no_photo_background is 3 this row is disabled, so its click opens no dialog and
        // the latest dialog stays the same object.
        assertSame("off until choice 3", before, ShadowDialog.getLatestDialog());
        click(f, "no_photo_background", 3);
        assertEquals(3, MyApp.getNoPhotoBackground());
        click(f, "fix_no_photo_background", -1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("12a0b3");
        assertEquals(0x12, ((SeekBar) d.findViewById(R.id.seekRed)).getProgress());
        ((SeekBar) d.findViewById(R.id.seekBlue)).setProgress(0xff);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xff12a0ff, MyApp.getFixNoPhotoBackgroundColor());
        assertEquals("#12a0ff", f.findPreference("fix_no_photo_background").getSummary());
        click(f, "no_photo_background", 1);
        // Choice 1 disables the fixed-colour row again.
        assertFalse(f.findPreference("fix_no_photo_background").isEnabled());

        int[] texts = {R.string.help_text, R.string.licenses_text, R.string.donate_text};
        for (int i = 0; i < 3; i++) {
            click(f, new String[] {"help", "licenses", "donate"}[i], -1);
            // The text sits somewhere inside the dialog's custom panel, so find searches that view
            // tree for its first TextView.
            TextView t = (TextView) find(ShadowDialog.getLatestDialog().findViewById(R.id.custom), TextView.class);
            assertEquals(f.getString(texts[i]), t.getText().toString());
        }
    }

    /** Status bar: the darker theme colour; a light colour takes the dark-text bar style. */
    static void assertBars(Activity a, int color) {
        assertEquals(WhisperActivity.darken(color), a.getWindow().getStatusBarColor());
        TypedValue v = new TypedValue();
        a.getTheme().resolveAttribute(R.attr.actionBarTheme, v, true);
        assertEquals(color == 0xffffeb3b ? R.style.ThemeOverlay_AppCompat_ActionBar
                : R.style.ThemeOverlay_AppCompat_Dark_ActionBar, v.resourceId);
    }

    static Intent pickColour(MainActivity m, int rgb) {
        menu(m, R.id.popup_theme_color);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] bars = {R.id.seekbarRed, R.id.seekbarGreen, R.id.seekbarBlue};
        // Shifts of 16, 8 and 0 split the colour: 0xffeb3b gives red 0xff, green 0xeb and blue
        // 0x3b.
        for (int i = 0; i < 3; i++) ((SeekBar) d.findViewById(bars[i])).setProgress(rgb >> (16 - 8 * i) & 0xff);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // Applying a colour finishes MainActivity and starts it again; the returned intent is that
        // restart.
        assertTrue(m.isFinishing());
        return shadowOf(m).getNextStartedActivity();
    }

    @Test
    public void themeToggleAndColourRestartAndColourEveryScreensBars() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        Intent again = menu(m, R.id.popup_light_theme);
        assertTrue(m.isFinishing() && MyApp.lightTheme);
        // Opens the restart started by the theme toggle, picks yellow there, then opens the
        // restart that the pick started.
        m = open(MainActivity.class, pickColour(open(MainActivity.class, again), 0xffeb3b));
        assertBars(m, 0xffffeb3b);
        assertBars(open(SettingsActivity.class, menu(m, R.id.popup_settings)), 0xffffeb3b);
        assertBars(open(FeedBackActivity.class, menu(m, R.id.popup_feedback)), 0xffffeb3b);
        // Without Wi-Fi, SearchActivity would first open its mobile-data dialog.
        network(1); // Wi-Fi
        assertBars(start(), 0xffffeb3b);
        // pickColour takes RGB without alpha, while the bars are compared against the opaque
        // 0xff202020.
        m = open(MainActivity.class, pickColour(m, 0x202020));
        assertBars(m, 0xff202020);
    }

    /**
     * Returns right after the send click; callers wait for the answer themselves.
     */
    static FeedBackActivity feedback(Intent i, String message) {
        FeedBackActivity a = open(FeedBackActivity.class, i);
        ((EditText) a.findViewById(R.id.feedback_message)).setText(message);
        ((EditText) a.findViewById(R.id.contact_info)).setText("me@example.org");
        a.findViewById(R.id.feedback_send).performClick();
        return a;
    }

    @Test
    public void feedbackIsPostedWithItsContactThenTheScreenCloses() throws Exception {
        MainActivity m = open(MainActivity.class, null);
        waitFor(() -> MyApp.uid > 0);
        FeedBackActivity a = feedback(menu(m, R.id.popup_feedback), " works well ");
        waitFor(a::isFinishing);
        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        List<String[]> sent = StandIns.whisper().feedback();
        // The message is trimmed and Build.FINGERPRINT is appended with no separator, and the uid
        // travels as decimal text. Only the last recorded post is compared.
        assertArrayEquals(new String[] {"" + MyApp.uid, "works well" + Build.FINGERPRINT, "me@example.org"},
                sent.get(sent.size() - 1));
    }

    @Test
    public void emptyFeedbackSendsNothingAndAServerErrorKeepsTheScreen() throws Exception {
        int count = StandIns.whisper().feedback().size();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        FeedBackActivity a = feedback(i, "  ");
        // A whitespace-only message must send nothing: after 300 ms and an idle, the recorded
        // count is unchanged and the screen is still open.
        Thread.sleep(300);
        idle();
        assertEquals(count, StandIns.whisper().feedback().size());
        assertFalse(a.isFinishing());

        String url = MyApp.serverUrl;
        // The finally block restores the URL so later tests in the JVM reach the server again.
        MyApp.serverUrl = "http://127.0.0.1:9/";
        try {
            FeedBackActivity b = feedback(i, "hello");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(b.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
            assertFalse(b.isFinishing());
        } finally {
            MyApp.serverUrl = url;
        }
    }
}
