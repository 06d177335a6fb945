package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    /** Before API 9 no attach-data chooser is used. */
    public static boolean supportsAttachData() {
        return false;
    }

    /** With no app for the attach-data chooser, the gallery's own WallpaperManager path is taken. */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
