/*
 * Started by BitmapLoader.getBitmap on a cache miss. doInBackground reads the asset twice, once
 * for bounds and once for pixels, and caches the drawable before onPostExecute shows it.
 */
package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, scaled down to the cell, into BitmapLoader's cache,
 * and shows it while the view's tag still holds that asset path.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int cellSize;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        resources = imageView.getResources();
        // Read once at construction, so the cell's width must already be set.
        cellSize = imageView.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size as long as halving again keeps both sides at least cellSize.
            // For a 2000x1500 photo and a 100-pixel cell the size goes 2, 4, 8; then 2000/16 = 125
            // but 1500/16 = 93 < 100, so it stops at 8 and gives a 250x187 bitmap.
            while (options.outWidth / (options.inSampleSize * 2) >= cellSize
                    && options.outHeight / (options.inSampleSize * 2) >= cellSize) {
                options.inSampleSize *= 2;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, decode(options));
            // The drawable is cached even if the cell has since moved on, so the next getBitmap
            // for this path hits the cache.
            BitmapLoader.getInstance(imageView.getContext()).cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // With the tag cleared, a second task for the same path that finishes later leaves the
            // view alone.
            imageView.setTag(null);
        }
    }
}
