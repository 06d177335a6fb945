package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.os.Build;

public final class DeviceCheck {

    /** Amazon's devices do not let apps set the wallpaper. */
    public static boolean isRestrictedDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
