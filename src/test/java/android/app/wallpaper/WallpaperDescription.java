package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in its method signatures, and android-all 15 lacks it, so WallpaperManager fails to load on SDK
 * 35 without it. The shadow's SDK 35 methods never use it.
 */
public final class WallpaperDescription {
}
