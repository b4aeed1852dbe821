/*
 * Robolectric tests of the home screen as started from the launch intent: its single section tile,
 * Up from that section, the share and rate menu items, and the column count on a wide screen.
 * Robolectric records started activities instead of running them. Each test reads the next started
 * intent from the shadow and builds the target itself when it needs it.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Activity launchApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest's launch intent rather than a class name, so the
        // test follows whichever activity is declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so the grid
        // is laid out and its children exist.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void galleryTileOpensThePhotoGridAndUpComesBack() throws Exception {
        Activity dashboard = launchApp();
        RecyclerView tiles = dashboard.findViewById(R.id.recycler);
        // The dashboard leaves its own class out, so one tile means one other section.
        assertEquals(1, tiles.getChildCount());
        TextView tile = (TextView) tiles.getChildAt(0);
        // The text is the section activity's label from the manifest.
        assertEquals("City Photos", tile.getText().toString());

        tile.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery111082.class.getName(), opened.getComponent().getClassName());

        // Built from the recorded intent, so it carries what the tile sent.
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class, opened).setup().get();
        // Clicking home goes through MivorioActivity's Up handling, which starts the manifest
        // parent and finishes the grid.
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        assertEquals(dashboard.getClass().getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void menuSharesTheAppAndOpensItsStorePage() throws Exception {
        Activity dashboard = launchApp();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // The chooser wraps the share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // "City Wallpaper" is the app's name, followed by the space placed before the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("City Wallpaper "));

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.rate));
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the package name as its id parameter.
        assertTrue(store.getDataString().endsWith("?id=com.mivorio.dev623845.app692457"));
    }

    @Test
    @Config(qualifiers = "w1000dp-h600dp")
    public void aWiderScreenGetsMoreColumns() throws Exception {
        // The qualifiers give a screen 1000 dp wide, so the configuration reports its width and
        // the columns adapt.
        RecyclerView tiles = launchApp().findViewById(R.id.recycler);
        // 992 px over base 360 / 2 = 180: six columns of 165 come closest.
        assertEquals(6, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        // Detached and attached again, the grid still aims at the given two columns' width.
        ViewGroup parent = (ViewGroup) tiles.getParent();
        parent.removeView(tiles);
        parent.addView(tiles);
        assertEquals(6, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
    }
}
