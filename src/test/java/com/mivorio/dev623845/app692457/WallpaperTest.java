/*
 * Robolectric tests of "Set as wallpaper", reached by long press on a grid thumbnail or from the
 * pager's menu and photo. The tests check that the chosen photo's bytes are copied under the
 * public Pictures folder, recorded in the media store and offered in a chooser. Other tests cover
 * the storage permission request, the rationale dialog, the fallback to WallpaperManager when
 * nothing takes the chooser, and hiding the menu item. assertOffered consumes what one save
 * records, so it can be called again in the same test for a second save.
 */
package com.mivorio.dev623845.app692457;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.mivorio.dev623845.app692457.AppTestSupport.idleUntil;
import static com.mivorio.dev623845.app692457.AppTestSupport.longPressAndChoose;
import static com.mivorio.dev623845.app692457.AppTestSupport.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * assertOffered compares every saved file against this asset, so the tests expect the photo at
     * position 1 to be this one.
     */
    private static final String HARBOUR = "Gallery111082/gallery_692457_623845_111082/harbour.jpg";
    private final Application app = RuntimeEnvironment.getApplication();

    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "City Wallpaper/" + name);
    }

    /**
     * setup runs the lifecycle through resume, so the RecyclerView has laid out its children.
     */
    private Gallery111082 grid() {
        return Robolectric.buildActivity(Gallery111082.class).setup().get();
    }

    /**
     * getChildAt counts laid-out children, not adapter positions; the two match here only because
     * the list is never scrolled.
     */
    private static View thumbnail(Gallery111082 grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** The photo saved, in the media store and offered in a "set as" chooser. */
    private void assertOffered(android.app.Activity activity, String name) throws Exception {
        // The whole asset and the whole saved file are read and compared byte for byte.
        assertArrayEquals(readAll(app.getAssets().open(HARBOUR)), readAll(new FileInputStream(saved(name))));
        // Index 0 holds the first insert recorded since the last clear at the end of this method,
        // so each call sees only its own save.
        ShadowContentResolver.InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The row's DATA column must hold the saved file's absolute path.
        assertEquals(saved(name).getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // sees the second chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real intent under EXTRA_INTENT; if the started intent is not a
        // chooser, this is null and the next line fails.
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        shadowOf(app.getContentResolver()).getInsertStatements().clear();
    }

    @Test
    public void gridLongPressSavesThePhotoAndOffersItAsWallpaper() throws Exception {
        // The permission is granted first so the save runs at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery111082 grid = grid();
        longPressAndChoose(thumbnail(grid, 1), "Set as wallpaper");
        assertOffered(grid, "wallpaper.jpg");
        // wallpaper.jpg now exists, so the second save of the same photo is expected to be named
        // wallpaper1.jpg.
        longPressAndChoose(thumbnail(grid, 1), "Set as wallpaper");
        assertOffered(grid, "wallpaper1.jpg");
    }

    @Test
    public void withoutThePermissionItIsAskedForAndGrantingFinishesTheJob() throws Exception {
        Gallery111082 grid = grid();
        // Without the permission, the long press only requests it and writes nothing.
        longPressAndChoose(thumbnail(grid, 1), "Set as wallpaper");
        assertFalse(saved("wallpaper.jpg").exists());
        // The request code is kept so the result can be returned under it.
        int requestCode = shadowOf(grid).getLastRequestedPermission().requestCode;

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calling the callback directly stands for the user's grant; the activity must then finish
        // the save it had put off.
        grid.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(grid, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogAsksOnOkAndDoesNothingOnCancel() {
        // Robolectric now reports that a rationale should be shown, so the activity shows its
        // dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery111082 grid = grid();
        longPressAndChoose(thumbnail(grid, 1), "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without any permission request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs click handlers posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(grid).getLastRequestedPermission());

        Gallery111082_Content pager = Robolectric.buildActivity(Gallery111082_Content.class).setup().get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(pager).getLastRequestedPermission());
        assertFalse(saved("wallpaper.jpg").exists());
    }

    @Test
    public void withNothingToTakeTheChooserWallpaperManagerSetsThePhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // matches, which makes the chooser fail here.
        shadowOf(app).checkActivities(true);
        Gallery111082 grid = grid();
        longPressAndChoose(thumbnail(grid, 1), "Set as wallpaper");
        // A bitmap 320 pixels wide in the system slot shows that the app fell back to
        // WallpaperManager.
        assertEquals(320, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The test sends WALLPAPER_CHANGED itself; the toast shows only after the app's handling
        // runs on the idled main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notOfferedWhereTheDeviceCannotTakeAWallpaper() {
        // This must be set before the activity builds its options menu.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery111082_Content pager = Robolectric.buildActivity(Gallery111082_Content.class).setup().get();
        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        // Only the wallpaper item is removed; other items stay.
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.captions));
    }

    @Test
    public void pagerMenuAndLongPressSetTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The "index_position" extra opens the pager at photo 1, the harbour asset.
        Intent open = new Intent(app, Gallery111082_Content.class).putExtra("index_position", 1);
        final Gallery111082_Content pager = Robolectric.buildActivity(Gallery111082_Content.class, open).setup().get();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(pager, "wallpaper.jpg");

        // Waits, through idleUntil, until the page at position 1 has a view; the photo lookup
        // below needs that view.
        idleUntil(() -> pager.pagerAdapter.fragmentsByPosition.get(1).get().getView() != null);
        View photo = pager.pagerAdapter.fragmentsByPosition.get(1).get().getView().findViewById(R.id.photo);
        // wallpaper.jpg already exists from the menu save, so this one is expected as
        // wallpaper1.jpg.
        longPressAndChoose(photo, "Set as wallpaper");
        assertOffered(pager, "wallpaper1.jpg");
    }
}
