/*
 * Robolectric tests of sharing photos. The grid shares a photo as a content URI of the app's asset
 * provider, which serves the asset itself. The pager shares through the ".provider" authority,
 * whose stream holds the same bytes. The provider tests check the metadata it reports, that it
 * refuses writes, and how it answers for a photo that is not there. Each share is read back
 * through the content resolver and compared byte for byte with the asset.
 */
package com.mivorio.dev623845.app692457;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import static com.mivorio.dev623845.app692457.AppTestSupport.idleUntil;
import static com.mivorio.dev623845.app692457.AppTestSupport.longPressAndChoose;
import static com.mivorio.dev623845.app692457.AppTestSupport.readAll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String FOLDER = "Gallery111082/gallery_692457_623845_111082/";
    /**
     * Base URI of the asset provider; an asset path appended to it names one photo.
     */
    private static final String ASSETS = "content://com.mivorio.dev623845.app692457.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private byte[] asset(String name) throws Exception {
        // Reference bytes, read straight from the assets.
        return readAll(app.getAssets().open(FOLDER + name));
    }

    private static Uri sharedStream(Intent chooser) {
        // The share intent sits inside the chooser under EXTRA_INTENT, and the photo URI sits
        // inside it under EXTRA_STREAM.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridLongPressSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class).setup().get();
        // The second thumbnail, the harbour photo.
        longPressAndChoose(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), "Share");
        Uri shared = sharedStream(shadowOf(grid).getNextStartedActivity());
        // The URI is the provider base plus the asset path, so the photo is served from the
        // assets.
        assertEquals(Uri.parse(ASSETS + FOLDER + "harbour.jpg"), shared);
        assertArrayEquals(asset("harbour.jpg"), readAll(resolver.openInputStream(shared)));
    }

    @Test
    public void pagerMenuAndLongPressShareACopyThroughTheFileProvider() throws Exception {
        // An index_position of 2 opens the pager on the third photo, the old town.
        Intent open = new Intent(app, Gallery111082_Content.class).putExtra("index_position", 2);
        final Gallery111082_Content pager = Robolectric.buildActivity(Gallery111082_Content.class, open).setup().get();
        shadowOf(pager).clickMenuItem(R.id.share);
        Uri shared = sharedStream(shadowOf(pager).getNextStartedActivity());
        // The stream comes from the ".provider" authority, not the asset provider, yet holds the
        // asset's bytes.
        assertEquals("com.mivorio.dev623845.app692457.provider", shared.getAuthority());
        assertArrayEquals(asset("old_town.jpg"), readAll(resolver.openInputStream(shared)));

        // The page at position 2 may not have a view yet, so the test waits for one.
        idleUntil(() -> pager.pagerAdapter.fragmentsByPosition.get(2).get().getView() != null);
        View photo = pager.pagerAdapter.fragmentsByPosition.get(2).get().getView().findViewById(R.id.photo);
        longPressAndChoose(photo, "Share");
        assertArrayEquals(asset("old_town.jpg"), readAll(resolver.openInputStream(sharedStream(shadowOf(pager).getNextStartedActivity()))));

        // Where the copy can't be written, Share sends nothing and the pager stays.
        File files = pager.getFilesDir();
        // The copies from the shares above are removed so the directory can be deleted.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file in place of the files directory makes writing a new copy fail.
        assertTrue(files.delete() && files.createNewFile());
        // The item is still handled and returns true, though no activity starts.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void assetProviderDescribesAndServesPhotosAndChangesNothing() throws Exception {
        Uri skyline = Uri.parse(ASSETS + FOLDER + "skyline.jpg");
        // A query with no projection returns the provider's default columns for the one photo.
        Cursor row = resolver.query(skyline, null, null, null, null);
        row.moveToFirst();
        assertEquals("skyline.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals(asset("skyline.jpg").length, row.getLong(row.getColumnIndex("_size")));
        row.close();
        assertEquals("image/jpeg", resolver.getType(skyline));
        assertArrayEquals(asset("skyline.jpg"), readAll(resolver.openTypedAssetFileDescriptor(skyline, "image/*", null).createInputStream()));

        // The provider takes no writes: insert gives null, update and delete change no rows, and
        // the photo reads the same afterwards.
        assertNull(resolver.insert(skyline, new ContentValues()));
        assertEquals(0, resolver.update(skyline, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(skyline, null, null));
        assertArrayEquals(asset("skyline.jpg"), readAll(resolver.openInputStream(skyline)));
    }

    @Test
    public void assetProviderRefusesAMissingPhoto() throws Exception {
        Uri missing = Uri.parse(ASSETS + FOLDER + "missing.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message names the URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        // With no size known, the _size column is left out.
        Cursor row = resolver.query(missing, null, null, null, null);
        // The name, type and data columns are still returned for a photo that is not there.
        assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(row.getColumnNames()));
        row.close();
    }
}
