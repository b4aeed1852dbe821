/*
 * Device-facing helpers: one builds a chooser that shares the app's name and store link as plain
 * text, the other checks whether a wallpaper can be set on this device.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A chooser sharing the app: its name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the name, a space, then the store_link string filled in with the package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + activity.getString(R.string.store_link, activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }

    /**
     * True where this device can't take a wallpaper, or may not set one.
     */
    public static boolean isWallpaperUnsupported() {
        // Reads the application instance, which is null until MivorioApplication.onCreate has run.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23; below API
        // 23 neither check runs and the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported();
    }
}
