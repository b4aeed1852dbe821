package com.mivorio.dev623845.app692457;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.mivorio.dev623845.app692457.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String FOLDER = "Gallery111082/gallery_692457_623845_111082/";

    @Test
    public void gridShowsASquareThumbnailOfEachPhotoInItsColour() throws Exception {
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class).setup().get();
        final RecyclerView thumbnails = grid.findViewById(R.id.recycler);
        assertEquals(3, thumbnails.getChildCount());
        String[] files = {"skyline.jpg", "harbour.jpg", "old_town.jpg"};
        for (int i = 0; i < files.length; i++) {
            final ImageView thumbnail = thumbnails.getChildAt(i).findViewById(R.id.thumbnail);
            idleUntil(() -> thumbnail.getDrawable() != null);
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            Bitmap photo = BitmapFactory.decodeStream(grid.getAssets().open(FOLDER + files[i]));
            assertEquals(photo.getPixel(10, 10), shown.getPixel(10, 10));
            // GlideConfiguration's decode format, where Glide's own would give RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        }
    }

    @Test
    public void tappingAThumbnailOpensThePagerOnThatPhoto() {
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class).setup().get();
        RecyclerView thumbnails = grid.findViewById(R.id.recycler);
        thumbnails.getChildAt(1).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery111082_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    private static View currentPage(Gallery111082_Content pager) {
        return pager.pagerAdapter.fragmentsByPosition.get(pager.pager.getCurrentItem()).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerSwipesAndCaptionsHideAcrossARecreation() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery111082_Content.class).putExtra("index_position", 1);
        ActivityController<Gallery111082_Content> controller = Robolectric.buildActivity(Gallery111082_Content.class, open).setup();
        Gallery111082_Content pager = controller.get();
        assertEquals("Harbour", text(currentPage(pager), R.id.title));
        assertEquals("Boats moored along the quay.", text(currentPage(pager), R.id.caption));
        final ImageView photo = currentPage(pager).findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);

        pager.pager.setCurrentItem(2);
        assertEquals("Old Town", text(currentPage(pager), R.id.title));

        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());
        pager = controller.recreate().get();
        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());
        pager.pager.setCurrentItem(1);
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());

        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.caption).getVisibility());
    }
}
