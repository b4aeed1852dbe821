/*
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its fields and methods. The Android 15 (SDK 35) classes that the tests run on lack it, and
 * without it WallpaperManager cannot load there. Nothing calls it while no wallpaper description
 * is set, so it is empty.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
