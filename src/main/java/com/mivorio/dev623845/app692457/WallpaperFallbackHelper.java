/*
 * Looks up the system's ACTION_SET_WALLPAPER picker through the package manager to tell whether it
 * exists, and starts it when asked.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Intent;

/**
 * The fallback for when no activity takes the "set as" chooser: the system's own wallpaper
 * picker, where the device has one.
 */
public final class WallpaperFallbackHelper {
    private WallpaperFallbackHelper() {
    }

    /**
     * The chooser is tried where the picker stands behind it.
     */
    public static boolean useChooser() {
        // Gives the same answer as isFallbackAvailable, so where no picker resolves, the chooser
        // is not used either.
        return isFallbackAvailable();
    }

    public static boolean isFallbackAvailable() {
        return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        // Needs a picker to resolve; otherwise startActivity throws ActivityNotFoundException.
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
