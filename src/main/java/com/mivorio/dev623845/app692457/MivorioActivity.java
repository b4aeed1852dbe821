/*
 * Common base for the app's screens. It picks the theme before the window is made; once a subclass
 * calls initActivity, it lays out the content, sets the title and offers Up on every screen but
 * the home one. Subclasses steer that path through small hooks: being home or a detail screen,
 * their title and their layout. Up goes to the parent named in the manifest and brings it forward
 * rather than stacking a new one.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Subclasses call initActivity from onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected boolean isHomeActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected boolean checkRatePrompt() {
        return false;
    }

    /**
     * The app's sections, class names relative to the application package.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Public, as the framework's hidden ContextThemeWrapper.getThemeResId that it overrides.
     */
    @Override
    public int getThemeResId() {
        // Detail screens get DetailOverrides_UnpinnedNoImage; every other screen, the home one
        // included, gets AppTheme.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    /**
     * Sets the screen's content view.
     */
    protected abstract void setContentLayout();

    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // The action bar is null where the theme has none, and the home screen never shows Up.
        if (actionBar != null && !isHomeActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        checkRatePrompt();
    }

    public void refreshAds() {
    }

    /**
     * Up brings the parent activity named in the manifest back to the front and closes this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (Up) item asks for a parent. With no parent declared, the intent is null
        // and the item goes to the superclass.
        Intent upIntent = item.getItemId() == android.R.id.home ? NavUtils.getParentActivityIntent(this) : null;
        if (upIntent != null) {
            // CLEAR_TOP removes the screens above an existing parent, and SINGLE_TOP hands that
            // parent the intent instead of creating a fresh instance.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(upIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Says whether to ask the user to rate the app now. "none", the only mode the app uses,
     * never asks.
     */
    public static class RatePromptHelper {
        public boolean shouldShow(Activity activity, String when) {
            return false;
        }
    }
}
