/*
 * Stand-in for the ad service's sizes, which is not rebuilt here: only the placement the app
 * names.
 */
package com.mivorio.dev623845.app692457;

public final class AdSizes {
    private AdSizes() {
    }

    public enum Placement {
        CONTENT
    }
}
