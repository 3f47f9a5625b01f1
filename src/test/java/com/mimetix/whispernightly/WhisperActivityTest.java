/*
 * Exercises WhisperActivity through its "state" extra: 1 writes a new whisper, 2 opens one from a
 * card, 3 replies and 4 loads one by id. Picture flows are answered by hand: the gallery pick
 * (request code 1) and the crop (code 2) get PNG files drawn with ImageIO, and the online search
 * (code 9) gets a "src" path. Preferences are written to the default SharedPreferences before a
 * screen is opened. Further tests check ColorComparator's order, where the tag layout places its
 * children, and that destroyed screens stop their Volley dispatcher threads.
 */
package com.mimetix.whispernightly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.post;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.design.R.id;
import android.view.*;
import android.widget.*;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

/**
 * Its static waitFor hides StandInTest's, so every wait in this class idles looper time in 20 ms
 * slices.
 */
public class WhisperActivityTest extends StandInTest {
    /** The photo's layout listener relayouts every frame while it is gone. */
    @Before
    public void frames() {
        // While paused, the choreographer delivers no frames, so the per-frame relayout cannot
        // keep the main looper busy while tests idle it.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Unlike the base class, at least one 20 ms slice and a 10 ms sleep pass before done is
        // first checked.
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (!done.call());
    }

    /**
     * msg may be null; state selects the mode the screen opens in.
     */
    static WhisperActivity open(int state, Bundle msg) {
        Intent i = new Intent().putExtra("state", state).putExtra("msg", msg);
        return Robolectric.buildActivity(WhisperActivity.class, i).setup().get();
    }

    static Bundle msg(long id) {
        Bundle b = new Bundle();
        b.putLong("id", id);
        return b;
    }

    /**
     * The trailing parameters are sent with the seed. "red" is the image name that the read tests
     * later expect to find as a file.
     */
    static long seed() throws Exception {
        return FeedTest.seed(99999, "seed", "&time=1&md5=red");
    }

    static SharedPreferences.Editor pref() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * Views come from the latest dialog; with no dialog shown this throws NullPointerException.
     */
    static View view(int viewId) {
        return ShadowDialog.getLatestDialog().findViewById(viewId);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static ViewGroup tags() {
        return (ViewGroup) view(R.id.tag_layout);
    }

    static File png(File f, int rgb) throws Exception {
        // Type 1 is BufferedImage.TYPE_INT_RGB. 1500 is the 50 × 30 pixel count, with i % 50 as
        // the column and i / 50 as the row, so i = 51 paints (1, 1).
        BufferedImage img = new BufferedImage(50, 30, 1);
        for (int i = 0; i < 1500; i++) img.setRGB(i % 50, i / 50, rgb);
        ImageIO.write(img, "png", f);
        return f;
    }

    static void crop(WhisperActivity a, File src, int rgb) throws Exception {
        IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, c.requestCode);
        assertEquals(Uri.fromFile(src), c.intent.getData());
        // Writes the picture where the crop intent's "output" extra points, then answers OK with
        // no data.
        png(new File(((Uri) c.intent.getParcelableExtra("output")).getPath()), rgb);
        shadowOf(a).receiveResult(c.intent, Activity.RESULT_OK, null);
        // imageBase64 is set once the screen has read the cropped file.
        waitFor(() -> a.imageBase64 != null);
    }

    static void gallery(WhisperActivity a, int rgb) throws Exception {
        view(R.id.image_list_table_album).performClick();
        IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, p.intent.getAction());
        assertEquals(1, p.requestCode);
        File src = png(new File(a.getCacheDir(), "pick.png"), rgb);
        // The gallery answer carries a file Uri, which the crop request must then use as its data.
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        crop(a, src, rgb);
    }

    static Intent send(WhisperActivity a, String text) throws Exception {
        a.messageEditText.setText(text);
        assertTrue("send button hidden", a.primaryButton.isShown());
        a.primaryButton.performClick();
        // The screen closes only once the send succeeds, and its result intent describes what was
        // sent.
        waitFor(a::isFinishing);
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void writeWithPresetImage() throws Exception {
        WhisperActivity a = open(1, null);
        assertEquals(5, tags().getChildCount());
        tags().getChildAt(0).performClick();
        waitFor(() -> a.photoView.getDrawable() != null);
        assertTrue(a.photoView.isShown() && a.messageEditText.isShown());
        // Loading a preset gives a non-zero colour, which the result must carry.
        assertNotEquals(0, a.color);
        a.findViewById(R.id.btn_pick).performClick();
        Menu menu = a.popupMenu.getMenu();
        menu.performIdentifierAction(R.id.add_time, 0);
        menu.performIdentifierAction(R.id.add_device, 0);
        a.findViewById(R.id.offset_fore).performClick();
        Intent r = send(a, "tile");
        assertEquals(a.color, r.getIntExtra("color", 0));
        // A preset is sent by its name, "red", not by an uploaded path.
        assertEquals("red", r.getStringExtra("image"));
        assertTrue(r.getBooleanExtra("is_private", false));
        assertTrue(r.getBooleanExtra("identifier", false));

        // With time accuracy 3, the date shows only year, month and day.
        pref().putString("time_accuracy", "3").commit();
        WhisperActivity own = open(4, msg(r.getLongExtra("id", 0)));
        waitFor(() -> own.messageEditText.length() > 0);
        assertTrue(text(own.findViewById(R.id.date)).matches("\\d{4}/\\d\\d/\\d\\d"));
        // On the user's own whisper neither button can be clicked.
        assertFalse(own.primaryButton.isClickable() || own.secondaryButton.isClickable());
    }

    @Test
    public void writeWithGalleryImage() throws Exception {
        WhisperActivity a = open(1, null);
        gallery(a, 0xffffff);
        // The secondary button swaps the picture choices for a 20-tag palette.
        a.secondaryButton.performClick();
        assertEquals(20, tags().getChildCount());
        tags().getChildAt(19).performClick();
        // With this all-white picture, index 19 (the last tag) opens the hex dialog, which starts
        // at 000000.
        assertEquals("000000", text(view(R.id.hex_input)));
        Intent r = send(a, "gallery");
        assertEquals(a.imagePath, r.getStringExtra("image"));
        // The uploaded image must be fetchable at imageUrl plus its path; read() returns -1 only
        // for an empty body.
        assertNotEquals(-1, new URL(MyApp.imageUrl + a.imagePath).openStream().read());
    }

    @Test
    public void onlineSearchThenCrop() throws Exception {
        WhisperActivity a = open(1, null);
        view(R.id.image_list_table_camera).performClick();
        IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), s.intent.getComponent().getClassName());
        assertEquals(9, s.requestCode);
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        view(R.id.image_list_table_camera).performClick();
        s = shadowOf(a).getNextStartedActivityForResult();
        File src = png(new File(a.getCacheDir(), "found.png"), 0x33aa55);
        // An OK answer carries the downloaded file's path as "src", and the crop then follows as
        // it does for a gallery pick.
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, new Intent().putExtra("src", src.getPath()));
        crop(a, src, 0x33aa55);
        assertNotEquals(0, a.color);
    }

    @Test
    public void noPhotoBackgrounds() throws Exception {
        WhisperActivity a = open(1, null);
        view(R.id.image_list_table_delete).performClick();
        // With no preference set, the no-photo choice takes 0xffe91e63 and shows the 20-colour
        // palette.
        assertEquals(0xffe91e63, a.color);
        assertEquals(20, tags().getChildCount());

        // Mode 2 picks a colour and shows it in a snackbar, whose action picks another.
        pref().putString("no_photo_background", "2").commit();
        WhisperActivity b = open(1, null);
        view(R.id.image_list_table_delete).performClick();
        waitFor(() -> b.findViewById(id.snackbar_text) != null);
        // The mask drops alpha, so 0xff3366cc would read "#3366cc".
        assertEquals(String.format("#%06x", b.color & 0xffffff), text(b.findViewById(id.snackbar_text)));
        int first = b.color;
        b.findViewById(id.snackbar_action).performClick();
        assertNotEquals(first, b.color);

        // Mode 3 uses the fixed colour, so "#00ff00" arrives as 0xff00ff00.
        pref().putString("no_photo_background", "3").putString("fix_no_photo_background", "#00ff00").commit();
        // An ACTION_SEND intent fills the text in from EXTRA_TEXT.
        WhisperActivity c = Robolectric.buildActivity(WhisperActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "shared")).setup().get();
        view(R.id.image_list_table_delete).performClick();
        Intent r = send(c, text(c.messageEditText));
        assertEquals("shared", r.getStringExtra("content"));
        assertEquals(0xff00ff00, r.getIntExtra("color", 0));
        // Without a photo, the image extra is the empty string.
        assertEquals("", r.getStringExtra("image"));
    }

    @Test
    public void colourPicker() throws Exception {
        WhisperActivity a = open(1, null);
        tags().getChildAt(3).performClick();
        waitFor(() -> a.photoView.getDrawable() != null);
        a.secondaryButton.performClick();
        tags().getChildAt(2).performClick();
        // Tag 2 of the palette gives 0xff1565c0.
        assertEquals(0xff1565c0, a.color);
        a.secondaryButton.performClick();
        int palette = ((ColorDrawable) tags().getChildAt(19).getBackground()).getColor();
        tags().getChildAt(19).performClick();
        assertEquals(palette, a.color);
        a.secondaryButton.performClick();
        // The last tag opens the hex dialog, seeded with the colour chosen last.
        tags().getChildAt(tags().getChildCount() - 1).performClick();
        TextView hex = (TextView) view(R.id.hex_input);
        SeekBar red = (SeekBar) view(R.id.seekbarRed);
        assertEquals(String.format("%06x", palette & 0xffffff), text(hex));
        // The red bar and the first two hex digits follow each other both ways: bar 0x12 writes
        // "12…", and the text "abcdef" moves the bar to 0xab.
        red.setProgress(0x12);
        assertTrue(text(hex).startsWith("12"));
        hex.setText("abcdef");
        assertEquals(0xab, red.getProgress());
        // button1 is the dialog's positive button; applying it makes the colour the opaque
        // 0xffabcdef.
        view(android.R.id.button1).performClick();
        waitFor(() -> a.color == 0xffabcdef);
    }

    @Test
    public void emptyTextHintThenServerError() throws Exception {
        WhisperActivity a = open(1, null);
        view(R.id.image_list_table_delete).performClick();
        // Whitespace-only text is refused with a snackbar hint, and the same screen can still send
        // afterwards.
        a.messageEditText.setText(" \n");
        a.primaryButton.performClick();
        waitFor(() -> a.findViewById(id.snackbar_text) != null);
        assertEquals(a.getString(2131165282), text(a.findViewById(id.snackbar_text)));
        send(a, "first");

        WhisperActivity b = open(1, null);
        view(R.id.image_list_table_delete).performClick();
        String url = MyApp.serverUrl;
        // The URL is restored in finally, before the assertions run.
        MyApp.serverUrl = "http://127.0.0.1:1/";
        try {
            b.messageEditText.setText("second");
            b.primaryButton.performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            MyApp.serverUrl = url;
        }
        assertEquals(b.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        // After the failure the screen stays open and the secondary button is clickable again.
        assertTrue(b.secondaryButton.isClickable());
    }

    @Test
    public void replySendsTheId() throws Exception {
        long id = seed();
        Bundle m = msg(id);
        m.putString("reply_content", "seed");
        WhisperActivity a = open(3, m);
        view(R.id.image_list_table_delete).performClick();
        Intent r = send(a, "answer");
        // The result carries the replied-to id and its text.
        assertEquals(id, r.getLongExtra("reply", 0));
        assertEquals("seed", r.getStringExtra("reply_content"));
        // The server's conversation for this id must now hold the reply.
        assertTrue(post("return_conversation", "uid=99999&id=" + id).contains("answer"));
    }

    @Test
    public void readFromACard() throws Exception {
        long id = seed();
        Bundle m = msg(id);
        m.putInt("background", -16776961);
        m.putString("text", "seed");
        WhisperActivity a = open(2, m);
        Object enter = a.getWindow().getSharedElementEnterTransition();
        // The enter transition's start and end are called by reflection, so the screen's
        // transition callbacks run without any animation.
        ReflectionHelpers.callInstanceMethod(enter, "start");
        ReflectionHelpers.callInstanceMethod(enter, "end");
        waitFor(() -> a.photoView.getDrawable() != null);
        assertEquals("seed", text(a.messageEditText));
        assertTrue(text(a.findViewById(R.id.date)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // The shown picture is kept under the external files dir, named after the image.
        File red = new File(a.getExternalFilesDir(null), "red");
        assertTrue(red.exists());
        a.secondaryButton.performClick();
        // Each label ends in its count; after one press the count is 1 and the text turns
        // 0xffe91e63.
        waitFor(() -> text(a.secondaryButton).endsWith(" 1"));
        assertEquals(0xffe91e63, a.secondaryButton.getCurrentTextColor());
        a.primaryButton.performClick();
        waitFor(() -> text(a.primaryButton).endsWith(" 1"));
        assertEquals(0xffe91e63, a.primaryButton.getCurrentTextColor());

        a.findViewById(R.id.btn_pick).performClick();
        Menu menu = a.popupMenu.getMenu();
        // Reply mode starts this screen again in state 3 for the same id.
        menu.performIdentifierAction(R.id.reply_mode, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(3, i.getIntExtra("state", 0));
        assertEquals(id, i.getBundleExtra("msg").getLong("id"));
        menu.performIdentifierAction(R.id.conversation_mode, 0);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getBundleExtra("msg").getLong("id"));
        a.photoView.performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Tapping the photo opens the saved file with ACTION_VIEW.
        assertEquals(Uri.fromFile(red), i.getData());
    }

    @Test
    public void readById() throws Exception {
        long id = seed();
        // With no_photo set, the picture is neither shown nor saved.
        pref().putBoolean("no_photo", true).commit();
        WhisperActivity a = open(4, msg(id));
        waitFor(() -> a.messageEditText.length() > 0);
        assertEquals(View.GONE, a.photoView.getVisibility());
        assertFalse(new File(a.getExternalFilesDir(null), "red").exists());

        pref().putBoolean("no_photo", false).commit();
        WhisperActivity b = open(4, msg(id));
        waitFor(() -> b.photoView.getDrawable() != null);
        String url = MyApp.serverUrl;
        // imageUrl is restored in finally as serverUrl + "img/". Screen c must still get a picture
        // with no toast, after b has loaded it, even though imageUrl is unreachable.
        MyApp.imageUrl = "http://127.0.0.1:1/img/";
        try {
            WhisperActivity c = open(4, msg(id));
            waitFor(() -> c.photoView.getDrawable() != null);
            assertNull(ShadowToast.getTextOfLatestToast());
            // With the server itself unreachable too, opening by id ends in the backend toast.
            MyApp.serverUrl = "http://127.0.0.1:1/";
            open(4, msg(id));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            MyApp.serverUrl = url;
            MyApp.imageUrl = url + "img/";
        }
        assertEquals(a.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePicturesLeaveTheScreenUsable() throws Exception {
        WhisperActivity a = open(1, null);
        view(R.id.image_list_table_album).performClick();
        IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        // A download whose document id is not a row number: no path, so no crop.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        // A downloads document whose id is not a row number yields no path, so the screen shows
        // its toast and starts no crop.
        provider.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri(provider.providerInfo.authority, "msf:12")));
        assertEquals("路径为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // A crop result that is no picture (Robolectric decodes anything unless told not to): the
        // progress dialog closes.
        File src = png(new File(a.getCacheDir(), "pick.png"), 0);
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        IntentForResult c = shadowOf(a).getNextStartedActivityForResult();
        java.nio.file.Files.write(new File(((Uri) c.intent.getParcelableExtra("output")).getPath()).toPath(), new byte[]{1, 2});
        // Two bytes are no picture; with invalid data disallowed, decoding fails, and the wait
        // passes only once the progress dialog is the latest dialog and hidden.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(a).receiveResult(c.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() == a.progressDialog && !a.progressDialog.isShowing());
    }

    @Test
    public void sendingWithNoDeviceIdKeepsTheColourButton() throws Exception {
        // With the device id null the send cannot go out, and the colour button must stay
        // clickable.
        SignInTest.unnamePhoneState();
        WhisperActivity a = open(1, null);
        view(R.id.image_list_table_delete).performClick();
        a.messageEditText.setText("no id");
        a.primaryButton.performClick();
        assertTrue(a.secondaryButton.isClickable());
    }

    @Test
    public void paletteColoursSortDarkestFirstAndTagsSitInTheirLayout() {
        ColorComparator order = new ColorComparator(null);
        // Swapping the arguments must flip the sign.
        assertEquals(-order.compare(0xffffffff, 0xffeeeeee), order.compare(0xffeeeeee, 0xffffffff));
        java.util.List<Integer> colours = new java.util.ArrayList<>(java.util.Arrays.asList(0xffffffff, 0xff000000, 0xffeeeeee));
        java.util.Collections.sort(colours, order);
        assertEquals(java.util.Arrays.asList(0xff000000, 0xffeeeeee, 0xffffffff), colours);

        open(1, null);
        ViewGroup tags = tags();
        // Exactly 1000 px wide; a height spec of 0 is UNSPECIFIED, so the layout takes the height
        // it needs.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        tags.layout(100, 400, 1100, 400 + tags.getMeasuredHeight());
        View first = tags.getChildAt(0);
        // The first tag sits 8 dp below the top padding, that is 8 × density px, for example 8 px
        // at density 1.0.
        assertEquals(tags.getPaddingTop() + (int) (8 * tags.getResources().getDisplayMetrics().density), first.getTop());
        // The fifth tag must still end inside the layout's width.
        assertTrue(first.getLeft() >= 0 && tags.getChildAt(4).getRight() <= tags.getWidth());
    }

    /** Volley's dispatcher threads that are running. */
    static long dispatchers() {
        // Threads are matched by Volley's dispatcher classes rather than by name.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void closedScreensStopTheirQueues() throws Exception {
        long before = dispatchers();
        open(1, null);
        // One open screen adds five dispatchers, Volley's default of one cache thread and four
        // network threads.
        assertEquals(before + 5, dispatchers());
        Robolectric.buildActivity(WhisperActivity.class, new Intent().putExtra("state", 1)).setup().destroy();
        ConversationActivityTest.open(seed()).setup().destroy();
        // The first screen is never destroyed and keeps its five; the two destroyed screens must
        // stop theirs, so the count returns to before + 5.
        waitFor(() -> dispatchers() == before + 5);
    }
}
