/*
 * Acts on the chosen image source: item 0 opens a system picker for any image type and item 1
 * opens SearchActivity, each started for a result from WhisperActivity.
 */
package com.mimetix.whispernightly;

import android.content.DialogInterface;
import android.content.Intent;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    final ImageSourceClickListener parent;

    ImageSourceDialogListener(ImageSourceClickListener imageSourceClickListener) {
        this.parent = imageSourceClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        switch (n) {
            case 0: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request codes 1 and 9 let the activity tell the two replies apart; any other
                // index does nothing.
                this.parent.activity.startActivityForResult(intent, 1);
                break;
            }
            case 1: {
                this.parent.activity.startActivityForResult(new Intent(this.parent.activity, SearchActivity.class), 9);
                break;
            }
        }
    }
}
