package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded thumbnails, keyed by asset path. */
public final class BitmapLoader {

    private static BitmapLoader instance;

    final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** Returns the cached thumbnail, or starts the task that loads it and returns null. */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }
}
