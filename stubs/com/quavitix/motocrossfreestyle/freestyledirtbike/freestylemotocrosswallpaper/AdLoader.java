/*
 * Stand-in for the ad network's loader, which is not rebuilt here: it serves no ad and leaves the
 * ad slot empty.
 */
package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
