package com.mimetix.whispernightly;

/**
 * Shows the dialog during compression. It is made non-cancelable so it stays open until
 * ApplyImageTask, or ImageProcessTask on a file that is no picture, dismisses it.
 */
class ShowProgressTask implements Runnable {
    final ImageProcessTask task;

    ShowProgressTask(ImageProcessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.progressDialog.setMessage(task.activity.getString(R.string.optimizing_image));
        task.activity.progressDialog.setCancelable(false);
        task.activity.progressDialog.show();
    }
}
