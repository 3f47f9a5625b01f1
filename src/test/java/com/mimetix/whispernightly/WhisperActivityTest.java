package com.mimetix.whispernightly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.R.id;
import android.support.v7.app.AlertDialog;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class WhisperActivityTest extends StandInTest {
    /**
     * While the photo is gone its layout listener asks for a new layout every frame, so frames
     * run only as waitFor moves the clock on.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (!done.call());
    }

    static WhisperActivity open(Intent intent) {
        return Robolectric.buildActivity(WhisperActivity.class, intent).setup().get();
    }

    static WhisperActivity open(int state, Bundle msg) {
        return open(new Intent().putExtra("state", state).putExtra("msg", msg));
    }

    static Bundle msg(long id) {
        Bundle b = new Bundle();
        b.putLong("id", id);
        return b;
    }

    static String post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MyApp.serverUrl + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A whisper of another user, with the preset image "red" and the time. */
    static long seed() throws Exception {
        return new JSONObject(post("insert_whisper2.php",
                "uid=99999&content=seed&color=-16776961&time=1&identifier=0&md5=red&private=0")).getLong("reply");
    }

    static void pref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static View chooser(int viewId) {
        return ShadowDialog.getLatestDialog().findViewById(viewId);
    }

    static ViewGroup tags() {
        return (ViewGroup) chooser(R.id.tag_layout);
    }

    static File png(File f, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 60; y++)
                img.setRGB(x, y, rgb == 0xffffff ? rgb : rgb + y);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Answers the crop of src (request 2) with an image of that colour, as the crop app would. */
    static void crop(WhisperActivity a, File src, int rgb) throws Exception {
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(Uri.fromFile(src), crop.intent.getData());
        png(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), rgb);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> a.pendingText != null);
    }

    /** Picks a picture in the gallery (request 1), then crops it. */
    static void gallery(WhisperActivity a, int rgb) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooser(R.id.image_list_table_album).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        File src = png(new File(a.getCacheDir(), "pick.png"), rgb);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        crop(a, src, rgb);
    }

    static Intent send(WhisperActivity a, String text) throws Exception {
        a.messageEditText.setText(text);
        a.primaryButton.performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void writeWithPresetImageAndToggles() throws Exception {
        WhisperActivity a = open(1, null);
        assertEquals(5, tags().getChildCount());
        tags().getChildAt(0).performClick();
        waitFor(() -> a.photoView.getDrawable() != null);
        assertNotEquals(0, a.color);
        a.findViewById(R.id.btn_pick).performClick();
        a.popupMenu.getMenu().performIdentifierAction(R.id.add_time, 0);
        a.popupMenu.getMenu().performIdentifierAction(R.id.add_device, 0);
        a.findViewById(R.id.offset_fore).performClick();
        Intent r = send(a, "tile");
        assertTrue(r.getLongExtra("id", 0) > 0);
        assertEquals(a.color, r.getIntExtra("color", 0));
        assertEquals("tile", r.getStringExtra("content"));
        assertEquals("red", r.getStringExtra("image"));
        assertTrue(r.getBooleanExtra("is_private", false));
        assertTrue(r.getBooleanExtra("identifier", false));

        pref("time_accuracy", "3");
        WhisperActivity own = open(4, msg(r.getLongExtra("id", 0)));
        waitFor(() -> own.messageEditText.length() > 0);
        assertTrue(((TextView) own.findViewById(R.id.date)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d"));
        assertFalse(own.primaryButton.isClickable());
        assertFalse(own.secondaryButton.isClickable());
    }

    @Test
    public void writeWithGalleryImageUploadsIt() throws Exception {
        WhisperActivity a = open(1, null);
        gallery(a, 0x3366cc);
        assertNotNull(a.photoView.getDrawable());
        assertNotEquals(0, a.color);
        Intent r = send(a, "gallery");
        assertEquals(a.imagePath, r.getStringExtra("image"));
        HttpURLConnection c = (HttpURLConnection) new URL(MyApp.imageUrl + a.imagePath).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void onlineSearchThenCrop() throws Exception {
        WhisperActivity a = open(1, null);
        chooser(R.id.image_list_table_camera).performClick();
        IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(9, search.requestCode);
        Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        chooser(R.id.image_list_table_camera).performClick();
        search = shadowOf(a).getNextStartedActivityForResult();
        File src = png(new File(a.getCacheDir(), "found.png"), 0x33aa55);
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("src", src.getPath()));
        crop(a, src, 0x33aa55);
        assertNotNull(a.photoView.getDrawable());
    }

    @Test
    public void noPhotoTakesTheBackgroundSetting() throws Exception {
        pref("no_photo_background", "0");
        WhisperActivity a = open(1, null);
        chooser(R.id.image_list_table_delete).performClick();
        assertEquals(0xffe91e63, a.color);
        assertEquals(19, tags().getChildCount() - 1);

        pref("no_photo_background", "2");
        WhisperActivity b = open(1, null);
        chooser(R.id.image_list_table_delete).performClick();
        waitFor(() -> b.findViewById(id.snackbar_text) != null);
        assertEquals(String.format("#%06x", b.color & 0xffffff), ((TextView) b.findViewById(id.snackbar_text)).getText().toString());
        int first = b.color;
        b.findViewById(id.snackbar_action).performClick();
        assertNotEquals(first, b.color);

        pref("no_photo_background", "3");
        pref("fix_no_photo_background", "#00ff00");
        WhisperActivity c = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "shared"));
        chooser(R.id.image_list_table_delete).performClick();
        assertEquals(0xff00ff00, c.color);
        Intent r = send(c, "shared");
        assertEquals(0xff00ff00, r.getIntExtra("color", 0));
        assertEquals("", r.getStringExtra("image"));
    }

    @Test
    public void colourPicker() throws Exception {
        WhisperActivity a = open(1, null);
        tags().getChildAt(3).performClick();
        waitFor(() -> a.photoView.getDrawable() != null);
        a.secondaryButton.performClick();
        assertTrue(tags().getChildCount() > 20);
        tags().getChildAt(2).performClick();
        assertEquals(0xff1565c0, a.color);
        a.secondaryButton.performClick();
        int palette = ((android.graphics.drawable.ColorDrawable) tags().getChildAt(19).getBackground()).getColor();
        tags().getChildAt(19).performClick();
        assertEquals(palette, a.color);
        a.secondaryButton.performClick();
        tags().getChildAt(tags().getChildCount() - 1).performClick();
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView hex = custom.findViewById(R.id.hex_input);
        SeekBar red = custom.findViewById(R.id.seekbarRed);
        assertEquals(String.format("%06x", palette & 0xffffff), hex.getText().toString());
        red.setProgress(0x12);
        assertEquals("12", hex.getText().toString().substring(0, 2));
        hex.setText("abcdef");
        assertEquals(0xab, red.getProgress());
        custom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.color == 0xffabcdef);
    }

    @Test
    public void customColourAfterAnImageWithoutPaletteColours() throws Exception {
        WhisperActivity a = open(1, null);
        gallery(a, 0xffffff);
        a.secondaryButton.performClick();
        assertEquals(20, tags().getChildCount());
        tags().getChildAt(19).performClick();
        TextView hex = ShadowDialog.getLatestDialog().findViewById(R.id.hex_input);
        assertEquals("000000", hex.getText().toString());
    }

    @Test
    public void emptyTextHintThenServerError() throws Exception {
        WhisperActivity a = open(1, null);
        tags().getChildAt(1).performClick();
        waitFor(() -> a.photoView.getDrawable() != null);
        a.messageEditText.setText(" \n");
        a.primaryButton.performClick();
        waitFor(() -> a.findViewById(id.snackbar_text) != null);
        assertEquals(a.getString(2131165282), ((TextView) a.findViewById(id.snackbar_text)).getText().toString());
        send(a, "first");

        WhisperActivity b = open(1, null);
        chooser(R.id.image_list_table_delete).performClick();
        String url = MyApp.serverUrl;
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
        assertTrue(b.secondaryButton.isClickable());
    }

    @Test
    public void replySendsTheRepliedId() throws Exception {
        long id = seed();
        Bundle m = msg(id);
        m.putString("reply_content", "seed");
        WhisperActivity a = open(3, m);
        chooser(R.id.image_list_table_delete).performClick();
        Intent r = send(a, "an answer");
        assertEquals(id, r.getLongExtra("reply", 0));
        assertEquals("seed", r.getStringExtra("reply_content"));
        assertTrue(post("return_conversation.php", "uid=99999&id=" + id).contains("an answer"));
    }

    @Test
    public void readFromACard() throws Exception {
        long id = seed();
        Bundle m = msg(id);
        m.putInt("background", -16776961);
        m.putString("text", "seed");
        WhisperActivity a = open(2, m);
        Transition enter = a.getWindow().getSharedElementEnterTransition();
        ReflectionHelpers.callInstanceMethod(enter, "start");
        ReflectionHelpers.callInstanceMethod(enter, "end");
        waitFor(() -> a.photoView.getDrawable() != null);
        assertEquals("seed", a.messageEditText.getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.date)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertTrue(new File(a.getExternalFilesDir(null), "red").exists());
        a.secondaryButton.performClick();
        waitFor(() -> a.secondaryButton.getText().toString().endsWith(" 1"));
        assertEquals(0xffe91e63, a.secondaryButton.getCurrentTextColor());
        a.primaryButton.performClick();
        waitFor(() -> a.primaryButton.getText().toString().endsWith(" 1"));
        assertEquals(0xffe91e63, a.primaryButton.getCurrentTextColor());

        a.findViewById(R.id.btn_pick).performClick();
        a.popupMenu.getMenu().performIdentifierAction(R.id.reply_mode, 0);
        Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(3, reply.getIntExtra("state", 0));
        assertEquals(id, reply.getBundleExtra("msg").getLong("id"));
        a.popupMenu.getMenu().performIdentifierAction(R.id.conversation_mode, 0);
        Intent conversation = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(id, conversation.getBundleExtra("msg").getLong("id"));
        a.photoView.performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(new File(a.getExternalFilesDir(null), "red")), viewer.getData());
    }

    @Test
    public void readByIdImageOnceOrSkippedAndServerError() throws Exception {
        long id = seed();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("no_photo", true).commit();
        WhisperActivity a = open(4, msg(id));
        waitFor(() -> a.messageEditText.length() > 0);
        assertEquals(View.GONE, a.photoView.getVisibility());
        assertFalse(new File(a.getExternalFilesDir(null), "red").exists());

        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("no_photo", false).commit();
        WhisperActivity b = open(4, msg(id));
        waitFor(() -> b.photoView.getDrawable() != null);
        assertTrue(b.secondaryButton.isClickable());
        String url = MyApp.imageUrl;
        MyApp.imageUrl = "http://127.0.0.1:1/img/";
        try {
            WhisperActivity c = open(4, msg(id));
            waitFor(() -> c.photoView.getDrawable() != null);
            assertNull(ShadowToast.getTextOfLatestToast());
            MyApp.serverUrl = "http://127.0.0.1:1/";
            open(4, msg(id));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            MyApp.imageUrl = url;
            MyApp.serverUrl = url.replace("img/", "");
        }
        assertEquals(a.getString(R.string.backend_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
