package com.mimetix.whispernightly.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mimetix.whispernightly.MyApp;
import com.mimetix.whispernightly.R;
import com.mimetix.whispernightly.WhisperActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Keeps one connection to the push server. On connect it sends the user name as one line; the
 * server then sends one line per push, a JSON object {"id": whisper id, "content": text}, and each
 * becomes a notification that opens that whisper.
 */
public class PushService extends Service {
    static final String TAG = "PushService";
    static final String CHANNEL_ID = "push";

    private Socket socket;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "RESET".equals(intent.getStringExtra("CMD"))) {
            SharedPreferences prefs = getSharedPreferences(PushParams.PREFS_NAME, Context.MODE_PRIVATE);
            String host = prefs.getString(PushParams.SERVER_IP, "");
            int port = Integer.parseInt(prefs.getString(PushParams.SERVER_PORT, "0"));
            String userName = prefs.getString(PushParams.USER_NAME, "");
            // A reset drops the old connection, which ends its thread.
            Socket next = new Socket();
            synchronized (this) {
                closeSocket();
                socket = next;
            }
            new Thread(new Connection(next, host, port, userName)).start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        closeSocket();
        super.onDestroy();
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * Adds one to a counter that is stored as a string.
     */
    private synchronized void increment(String key) {
        SharedPreferences prefs = getSharedPreferences(PushParams.PREFS_NAME, Context.MODE_PRIVATE);
        int count = Integer.parseInt(prefs.getString(key, "0"));
        prefs.edit().putString(key, String.valueOf(count + 1)).commit();
    }

    void notifyPush(long id, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Bundle msg = new Bundle();
        msg.putLong("id", id);
        Intent intent = new Intent(this, WhisperActivity.class);
        intent.putExtra("state", 4);
        intent.putExtra("msg", msg);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The whisper id is both the request code and the notification id, so each whisper keeps
        // its own intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(content);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        manager.notify((int) id, builder.build());
    }

    class Connection implements Runnable {
        final Socket s;
        final String host;
        final int port;
        final String userName;

        Connection(Socket s, String host, int port, String userName) {
            this.s = s;
            this.host = host;
            this.port = port;
            this.userName = userName;
        }

        @Override
        public void run() {
            try {
                s.connect(new InetSocketAddress(host, port));
                OutputStream out = s.getOutputStream();
                out.write((userName + "\n").getBytes("UTF-8"));
                out.flush();
                increment(PushParams.SENT_COUNT);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    increment(PushParams.RECEIVED_COUNT);
                    try {
                        JSONObject push = new JSONObject(line);
                        if (!MyApp.isNoNotification()) {
                            notifyPush(push.getLong("id"), push.getString("content"));
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, "bad push: " + line, e);
                    }
                }
            } catch (IOException e) {
                Log.w(TAG, "push connection ended", e);
            } finally {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
