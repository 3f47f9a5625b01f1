package com.mimetix.whispernightly;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileRequest extends com.a.a.p {
    private final com.a.a.y listener;
    private final String url;

    public FileRequest(String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
        this.url = url;
    }

    // Stores the downloaded bytes under the URL's file name in the external files directory.
    @Override
    protected com.a.a.w a(com.a.a.m response) {
        byte[] data = response.b;
        // The substring keeps the leading slash, e.g. ".../img/b.png" gives "/b.png" under the
        // files directory. The URL must contain a "/", or lastIndexOf gives -1 and substring
        // throws.
        File file = new File(MyApp.getInstance().getExternalFilesDir(null), this.url.substring(this.url.lastIndexOf("/")));
        // An existing file of that name is returned as it is and the new bytes are discarded, so a
        // file is never rewritten.
        if (file.exists()) {
            return com.a.a.w.a(file, com.a.a.a.j.a(response));
        }
        try {
            OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            stream.write(data, 0, data.length);
            stream.flush();
            stream.close();
            return com.a.a.w.a(file, com.a.a.a.j.a(response));
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partial file so that a later request does not take the existence
            // shortcut above.
            file.delete();
            return com.a.a.w.a(new com.a.a.o(response));
        }
    }

    protected void notifyListener(File response) {
        this.listener.a(response);
    }

    @Override
    public void b(com.a.a.ad error) {
        super.b(error);
    }

    @Override
    protected void b(Object response) {
        notifyListener((File) response);
    }
}
