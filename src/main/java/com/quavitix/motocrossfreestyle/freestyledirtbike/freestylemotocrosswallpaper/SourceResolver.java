package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.content.Context;

/** Where the photos come from: this app's are bundled in its assets. */
public final class SourceResolver {

    public static final int SOURCE_ASSETS = 0;

    public static int getSourceType(Context context) {
        return SOURCE_ASSETS;
    }
}
