/*
 * Abstract base for dashboard screens, built on MivorioRecyclerActivity. onCreate either hides the
 * action bar or finds this class's position among the getActivityClasses entries. It then loads an
 * ad into contentAdLayout when the subclass asks for one, and it always notifies AdLoader. The
 * options menu adds an always-visible share item, and selections go to the share intent first,
 * then AppIdResolver, then the superclass.
 */
package com.mivorio.dev623845.app692457;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView imageView;
    /**
     * Position of this class within getActivityClasses; it is -1 until found, and it stays -1 when
     * the action bar is hidden or no entry matches.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // Computed only once. Entries are names relative to the package, so an entry "Main"
            // matches the class getPackageName() + ".Main".
            if (this.activityIndex == -1) {
                int index = -1;
                String[] activityClassNames = getActivityClasses();
                String className = getClass().getName();
                String packageNamePrefix = getPackageName() + ".";
                int count = activityClassNames.length;
                for (int i = 0; i < count; i++) {
                    if (className.equals(packageNamePrefix + activityClassNames[i])) {
                        index = i;
                        break;
                    }
                }
                this.activityIndex = index;
            }
        }
        if (shouldShowAds()) {
            AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // Runs whether or not an ad was requested.
        AdLoader.notifyActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated items, so the share item exists even when inflation is
        // skipped.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        }
        // Share is checked first. Other items fall through to AppIdResolver and then to the
        // superclass, and the method returns false if none of them takes the item.
        if (AppIdResolver.handleOptionsItem(this, item)) {
            return true;
        }
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();
}
