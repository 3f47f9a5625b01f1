package com.mimetix.whispernightly;

import android.app.ActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * Every whisper of one thread, oldest first. The thread is the "id" in the "msg" bundle.
 */
public class ConversationActivity extends AppCompatActivity {

    List messages;
    WhisperAdapter adapter;
    long conversationId;
    // The screen's own queue, so closing it cancels only its own requests.
    RequestQueue requestQueue;

    /**
     * WhispersResponseListener appends the whispers of the thread to messages and sorts them by id.
     */
    private void loadConversation() {
        WhisperInfoRequest request = new WhisperInfoRequest(this, Request.Method.POST,
                MyApp.serverUrl + "return_conversation.php", new WhispersResponseListener(this),
                new ConversationErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
        requestQueue.add(request);
    }

    /**
     * likeType 1 is like and 2 same feeling. VoteResponseListener updates messages[position] and
     * the views under view.
     */
    void sendVote(View view, int likeType, int position) {
        VoteRequest votePost = new VoteRequest(this, Request.Method.POST,
                MyApp.serverUrl + "action.php", new VoteResponseListener(this, position, likeType, view),
                new VoteErrorListener(this), position, likeType);
        votePost.setRetryPolicy(new DefaultRetryPolicy(2500, 0, 1.0F));
        requestQueue.add(votePost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyApp.loadSettings();
        if(MyApp.lightTheme) {
            // A dark theme colour keeps the default toolbar, and a light one switches to the
            // light-toolbar style. Both are picked before super.onCreate.
            if(MainActivity.isColorDark(MyApp.themeColor))
                setTheme(R.style.WhisperTheme_NoActionBar);
            else
                setTheme(R.style.WhisperTheme_LightToolBar_NoActionBar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.conversation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(MyApp.lightTheme) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
            }
        }

        conversationId = getIntent().getBundleExtra("msg").getLong("id");

        requestQueue = Volley.newRequestQueue(this);
        messages = new ArrayList();
        adapter = new WhisperAdapter(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.conversation_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadConversation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.b.a.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.b.a.b_2.b(this);
    }

    @Override
    protected void onDestroy() {
        // RetryAlwaysPolicy accepts every request, so all of the screen's requests still queued are
        // cancelled; then the queue's threads are stopped.
        requestQueue.cancelAll(new RetryAlwaysPolicy(this));
        requestQueue.stop();
        super.onDestroy();
    }
}
