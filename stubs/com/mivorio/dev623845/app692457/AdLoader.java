/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, and the ad area stays
 * empty.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSizes.Placement.CONTENT);
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSizes.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSizes.Placement placement) {
        // No ad service here.
    }

    public static void notifyActivityCreated() {
    }
}
