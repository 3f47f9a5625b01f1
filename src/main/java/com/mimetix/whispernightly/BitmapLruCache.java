/*
 * An LruCache that weighs each entry by its bitmap's byte count, which makes the maxSize passed in
 * a budget in bytes rather than an entry count.
 */
package com.mimetix.whispernightly;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
    final ImageCache owner;
    final SearchActivity activity;

    BitmapLruCache(ImageCache owner, int maxSize, SearchActivity activity) {
        super(maxSize);
        this.owner = owner;
        this.activity = activity;
    }

    protected int sizeOfBitmap(String string, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Keys and values are cast to String and Bitmap, so storing any other type throws
     * ClassCastException when the entry is sized.
     */
    @Override
    protected int sizeOf(Object object, Object object2) {
        return this.sizeOfBitmap((String)object, (Bitmap)object2);
    }
}
