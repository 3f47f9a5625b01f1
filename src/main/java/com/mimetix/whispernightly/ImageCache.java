/*
 * A Volley image cache backed by BitmapLruCache and sized from the device's per-app memory class;
 * getBitmap and putBitmap read and write it by the key Volley passes.
 */
package com.mimetix.whispernightly;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class ImageCache implements ImageLoader.ImageCache {
    final SearchActivity activity;
    private LruCache cache;

    public ImageCache(SearchActivity activity) {
        this.activity = activity;
        // getMemoryClass is in megabytes, and shifting left by 17 multiplies by 131072, an eighth
        // of that in bytes, e.g. 64 gives 8388608 bytes (8 MB).
        int n = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        this.cache = new BitmapLruCache(this, n <<= 17, activity);
    }

    @Override
    public Bitmap getBitmap(String string) {
        return (Bitmap)this.cache.get(string);
    }

    @Override
    public void putBitmap(String string, Bitmap bitmap) {
        this.cache.put(string, bitmap);
    }
}
