/*
 * Volley listener that turns a whisper's JSON into screen state. It writes the owner, image path
 * and color to the activity and formats the post time to the user's chosen accuracy. It also fills
 * the message text and the two count buttons. Buttons are made clickable and tinted only for
 * whispers the current user does not own. The image is requested last, and only after the whole
 * JSON read succeeds.
 */
package com.mimetix.whispernightly;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class ContentResponseListener implements Response.Listener {

    final WhisperActivity activity;

    ContentResponseListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        applyContent((String) response);
    }

    public void applyContent(String response) {
        try {
            // Fields are written to the activity one at a time, so a missing key partway through
            // leaves the earlier fields set and jumps to the catch below.
            JSONObject jresponse = new JSONObject(response);
            activity.ownerUid = jresponse.getInt("uid");
            activity.imagePath = jresponse.getString("img");
            activity.color = jresponse.getInt("color");

            String time = jresponse.getString("time");
            // An empty time string skips the date label entirely and leaves its visibility as it
            // was.
            if (time != null && !time.isEmpty()) {
                try {
                    long timestamp = Long.valueOf(time);
                    SimpleDateFormat sdf;
                    // Accuracy 0 to 3 drops one unit at a time, from seconds down to the day. Any
                    // other value falls back to the minutes pattern used by case 1.
                    switch (MyApp.getTimeAccuracy()) {
                        case 0:
                            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
                                    Locale.getDefault());
                            break;
                        case 1:
                            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                                    Locale.getDefault());
                            break;
                        case 2:
                            sdf = new SimpleDateFormat("yyyy/MM/dd HH",
                                    Locale.getDefault());
                            break;
                        case 3:
                            sdf = new SimpleDateFormat("yyyy/MM/dd",
                                    Locale.getDefault());
                            break;
                        default:
                            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                                    Locale.getDefault());
                            break;
                    }

                    // The server time is in seconds; multiplying by 1000L turns it into the
                    // milliseconds Date expects and keeps the product in long arithmetic.
                    Date date = new Date(timestamp * 1000L);


                    String formattedTime = sdf.format(date);

                    TextView textView = (TextView) activity.findViewById(R.id.date);
                    textView.setText(formattedTime);
                    textView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    // A time that is not a number, or any formatting failure, only loses the date
                    // label; the rest of the content still loads.
                    e.printStackTrace();
                }
            }


            // The background color is applied before the text is set, using the value just read
            // from the JSON.
            activity.applyBackground(activity.color);

            String content = jresponse.getString("content");


            activity.messageEditText.setText(content);


            int like = jresponse.getInt("like");
            int agree = jresponse.getInt("samefeeling");

            String likeText = activity.getString(R.string.str_like)+ (" ") + like;
            activity.secondaryButton.setText(likeText);
            String agree_text = activity.getString(R.string.same_feeling)+ (" ") + agree;
            activity.primaryButton.setText(agree_text);

            // The owner cannot like or agree with their own whisper, so both buttons are disabled
            // and their tint is left as it was.
            if (activity.ownerUid == MyApp.uid) {
                activity.primaryButton.setClickable(false);
                activity.secondaryButton.setClickable(false);
            } else {
                activity.primaryButton.setClickable(true);
                activity.secondaryButton.setClickable(true);
                // islike and isagree are treated as flags: any positive value shows the accent
                // color, and zero or below shows vanilla.
                if (jresponse.getInt("islike") > 0) {

                    activity.secondaryButton.setTextColor(ContextCompat.getColor(activity, R
                            .color.colorAccent));

                } else {

                    activity.secondaryButton.setTextColor(ContextCompat.getColor(activity,R.color
                            .vanilla));
                }

                if (jresponse.getInt("isagree") > 0) {
                    activity.primaryButton.setTextColor(ContextCompat.getColor(activity,
                            R.color.colorAccent));
                } else {
                    activity.primaryButton.setTextColor(ContextCompat.getColor
                            (activity,R.color.vanilla));
                }

            }
        } catch (JSONException e) {

            e.printStackTrace();
            // Returning here also skips the image load below, so a bad response leaves the
            // previous picture in place.
            return;
        }
        // loadImage is given false here, so the whisper keeps the server's color and does not take
        // one from the picture.
        activity.loadImage(activity.photoView, MyApp.imageUrl + activity.imagePath, false);
    }
}
