package com.mimetix.whispernightly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.StandIns.post;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetix.whispernightly.Service.PushParams;
import com.mimetix.whispernightly.Service.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


public class PushTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SharedPreferences push = app.getSharedPreferences(PushParams.PREFS_NAME, Context.MODE_PRIVATE);


    /**
     * The signed-in user writes a whisper and a second user replies to it with the preset tile "red"
     * as its image (without one, WhisperActivity may hide the photo before its first layout, and
     * ImageHeightListener then asks for layouts without end); returns the reply's id.
     */
    private static long reply(String content) throws Exception {
        long id = new JSONObject(post("insert_whisper2", "uid", String.valueOf(MyApp.uid), "content", "mine",
                "color", "0", "identifier", "0", "md5", "", "private", "0")).getLong("reply");
        String other = new JSONObject(post("users2", "serial", "other" + System.nanoTime())).getString("uid");
        return new JSONObject(post("insert_whisper2", "uid", other, "content", content, "color", "0",
                "reply", String.valueOf(id), "identifier", "0", "md5", "red", "private", "0")).getLong("reply");
    }

    /** Starts MainActivity, which signs the new device in; registration waits for the next resume. */
    private ActivityController<MainActivity> signedIn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MyApp.uid > 0);
        return main;
    }

    private ServiceController<PushService> startPush() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("RESET", intent.getStringExtra("CMD"));
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        // The user name sent is counted; a push posted before the server reads it waits there.
        waitFor(() -> "1".equals(push.getString(PushParams.SENT_COUNT, "")));
        return service;
    }

    @Test
    public void aReplyBecomesANotificationThatOpensIt() throws Exception {
        signedIn().pause().resume();
        ServiceController<PushService> service = startPush();

        long id = reply("a reply");
        waitFor(() -> shadowOf(manager).getNotification((int) id) != null);
        Notification n = shadowOf(manager).getNotification((int) id);
        assertEquals("a reply", shadowOf(n).getContentText().toString());
        assertEquals("1", push.getString(PushParams.RECEIVED_COUNT, ""));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WhisperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("state", 0));
        assertEquals(id, open.getBundleExtra("msg").getLong("id"));

        // Opening it cancels it and shows the reply.
        WhisperActivity whisper = Robolectric.buildActivity(WhisperActivity.class, open).setup().get();
        assertNull(shadowOf(manager).getNotification((int) id));
        waitFor(() -> "a reply".equals(whisper.messageEditText.getText().toString()));
        service.destroy();
    }

    @Test
    public void withNotificationsOffNothingIsPosted() throws Exception {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        settings.edit().putBoolean("no_notification", true).commit();
        ActivityController<MainActivity> main = signedIn().pause().resume();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(MyApp.pushRegistered);

        // Turned off while connected: the push is received and counted, but not shown.
        settings.edit().putBoolean("no_notification", false).commit();
        main.pause().resume();
        ServiceController<PushService> service = startPush();
        settings.edit().putBoolean("no_notification", true).commit();
        long unseen = reply("unseen");
        reply("later");
        // Pushes are handled in turn, so once the second is counted the first is done.
        waitFor(() -> "2".equals(push.getString(PushParams.RECEIVED_COUNT, "")));
        assertNull(shadowOf(manager).getNotification((int) unseen));
        service.destroy();
    }
}
