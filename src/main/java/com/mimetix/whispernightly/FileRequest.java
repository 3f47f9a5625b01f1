package com.mimetix.whispernightly;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileRequest extends com.android.volley.Request {
    private final com.android.volley.Response.Listener listener;
    private final String url;

    public FileRequest(String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
        this.url = url;
    }

    // Stores the downloaded bytes under the URL's file name in the external files directory.
    @Override
    protected com.android.volley.Response parseNetworkResponse(com.android.volley.NetworkResponse response) {
        byte[] data = response.data;
        // The substring keeps the leading slash, e.g. ".../img/b.png" gives "/b.png" under the
        // files directory. The URL must contain a "/", or lastIndexOf gives -1 and substring
        // throws.
        File file = new File(MyApp.getInstance().getExternalFilesDir(null), this.url.substring(this.url.lastIndexOf("/")));
        // An existing file of that name is returned as it is and the new bytes are discarded, so a
        // file is never rewritten.
        if (file.exists()) {
            return com.android.volley.Response.success(file, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        }
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            stream.write(data, 0, data.length);
            stream.flush();
            stream.close();
            return com.android.volley.Response.success(file, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed by now. Removes any partial file so that a later request does
            // not take the existence shortcut above.
            file.delete();
            return com.android.volley.Response.error(new com.android.volley.ParseError(response));
        }
    }

    protected void notifyListener(File response) {
        this.listener.onResponse(response);
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((File) response);
    }
}
