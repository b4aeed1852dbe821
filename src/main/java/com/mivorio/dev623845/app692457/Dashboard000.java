/*
 * The launcher screen: MivorioRecyclerActivity's grid of sections, titled with the app's name,
 * with its action bar and ads left on.
 */
package com.mivorio.dev623845.app692457;

/**
 * The home screen, the app's launcher: the dashboard with its action bar and ad area shown.
 */
public class Dashboard000 extends DashboardActivity {

    @Override
    protected boolean isHomeActivity() {
        // True keeps initActivity from showing an Up arrow here.
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }
}
