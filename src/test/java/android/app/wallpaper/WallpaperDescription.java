package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its members, and
 * android-all for SDK 35 lacks it; this empty class lets the shadow load. No test uses it.
 */
public final class WallpaperDescription {
}
