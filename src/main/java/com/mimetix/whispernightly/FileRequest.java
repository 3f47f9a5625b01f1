/*
 * Volley request that downloads a file into the app's external files directory and hands the
 * resulting File to the listener. If a file of the same name is already stored, it is returned
 * without writing, so repeated requests for one URL reuse the first download.
 */
package com.mimetix.whispernightly;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileRequest extends Request {
    private final Response.Listener listener;
    private final String url;

    public FileRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Method 0 is Request.Method.GET.
        super(0, url, errorListener);
        this.listener = listener;
        this.url = url;
    }

    // Stores the downloaded bytes under the URL's file name in the external files directory.
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        // lastIndexOf keeps the leading slash, so ".../media/a.mp3" gives the child "/a.mp3",
        // which File joins under the directory.
        File file = new File(MyApp.getInstance().getExternalFilesDir(null), this.url.substring(this.url.lastIndexOf("/")));
        if (file.exists()) {
            return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
        }
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            stream.write(data, 0, data.length);
            stream.flush();
            stream.close();
            return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed by now. Removes any partial file so that a later request does
            // not take the existence shortcut above.
            file.delete();
            return Response.error(new ParseError(response));
        }
    }

    protected void notifyListener(File response) {
        this.listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        // Volley passes the result built in parseNetworkResponse, a File on success here, so the
        // cast holds.
        notifyListener((File) response);
    }
}
