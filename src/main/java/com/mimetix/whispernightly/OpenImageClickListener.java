/*
 * When the photo view has a drawable, opens the image file named by activity.imagePath in the
 * app's external files directory with an ACTION_VIEW intent for any image viewer.
 */
package com.mimetix.whispernightly;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class OpenImageClickListener implements View.OnClickListener {
    final WhisperActivity activity;

    OpenImageClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.photoView.getDrawable() != null) {
            File file = new File(activity.getExternalFilesDir(null), activity.imagePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            activity.startActivity(intent);
        }
    }
}
