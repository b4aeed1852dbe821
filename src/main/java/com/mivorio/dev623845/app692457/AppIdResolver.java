/*
 * Helpers for the dashboard screens. One reads the app's numeric id from the end of its package
 * name. The other answers the rate item of the options menu by opening the app's store page.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppIdResolver {
    private AppIdResolver() {
    }

    /**
     * The app's id, the number its package name ends with ("app692457" gives 692457), or -1.
     */
    public static int resolve(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // For "com.mivorio.dev623845.app692457", lastIndexOf finds the dot of ".app", and
            // skipping its four characters leaves "692457". A tail that is not a number lands in
            // the catch.
            return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Handles the items of dashboard_options_menu; false for any other item.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.rate) {
            String storeLink = activity.getString(R.string.store_link, activity.getPackageName());
            Navigator.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
            return true;
        }
        return false;
    }
}
