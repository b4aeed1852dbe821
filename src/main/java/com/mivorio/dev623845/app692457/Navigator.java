/*
 * Starts the intent from the given activity; when nothing handles it, startActivity throws
 * ActivityNotFoundException.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
