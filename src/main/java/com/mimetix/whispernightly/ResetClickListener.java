/*
 * Click handler that removes the whisper's picture and switches to a no-photo background chosen by
 * the saved preference. It clears the image state and, in portrait, keeps the text box as tall as
 * the 5:3 image area. It applies the preferred background, then closes the dialog.
 */
package com.mimetix.whispernightly;

import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final WhisperActivity activity;
    final AlertDialog dialog;

    ResetClickListener(WhisperActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.imagePath = "";
        activity.imageBase64 = "";
        // The path, the base64 data and the noPhoto flag are all reset together, so no part of the
        // old picture stays attached.
        activity.noPhoto = true;
        activity.setLoadingState(false);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A 1080 px wide portrait screen gives a 648 px minimum, the same height the image
            // area takes.
            int minHeight = activity.displayMetrics.widthPixels * 3 / 5;
            activity.messageEditText.setMinimumHeight(minHeight);
        }

        // 0 means accent color and open the picker, 1 and 2 are random modes passed through, and 3
        // is the saved fixed color. Any other value changes no background but still closes the
        // dialog.
        switch (MyApp.getNoPhotoBackground()) {
            case 0:
                activity.color = ContextCompat.getColor(activity, R.color
                        .colorAccent);
                activity.applyBackground(activity.color);
                activity.showColorPicker();
                activity.setupPreviewClick();
                activity.messageEditText.requestFocus();
                break;
            case 1:
            case 2:
                // The preference value itself is passed as the randomiser mode, so 1 and 2 give
                // different random styles.
                activity.randomizeColor(MyApp.getNoPhotoBackground());
                break;
            case 3:
                activity.color = MyApp.getFixNoPhotoBackgroundColor();
                activity.applyBackground(activity.color);
                activity.setupPreviewClick();
                activity.messageEditText.requestFocus();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
