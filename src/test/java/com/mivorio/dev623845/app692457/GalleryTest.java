/*
 * Robolectric tests of the gallery screens: the thumbnail grid, the photo pager it opens, swiping
 * between pages, and hidden captions that stay hidden across a recreation. Native graphics mode
 * makes bitmaps real, so decoded pixels and formats can be compared. Photo loads finish on Glide's
 * threads, so each check waits with idleUntil before it reads a drawable.
 */
package com.mivorio.dev623845.app692457;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.mivorio.dev623845.app692457.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The asset folder holding the three photos, read directly to compare with what the grid
     * shows.
     */
    private static final String FOLDER = "Gallery111082/gallery_692457_623845_111082/";

    @Test
    public void gridShowsASquareThumbnailOfEachPhotoInItsColour() throws Exception {
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class).setup().get();
        final RecyclerView thumbnails = grid.findViewById(R.id.recycler);
        // One child per photo, in the order listed below.
        assertEquals(3, thumbnails.getChildCount());
        String[] files = {"skyline.jpg", "harbour.jpg", "old_town.jpg"};
        for (int i = 0; i < files.length; i++) {
            final ImageView thumbnail = thumbnails.getChildAt(i).findViewById(R.id.thumbnail);
            idleUntil(() -> thumbnail.getDrawable() != null);
            // Thumbnails are laid out square.
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            Bitmap photo = BitmapFactory.decodeStream(grid.getAssets().open(FOLDER + files[i]));
            // The pixel at (10, 10) of the shown bitmap matches the photo decoded straight from
            // its asset, so the right photo is shown in its own colours.
            assertEquals(photo.getPixel(10, 10), shown.getPixel(10, 10));
            // GlideConfiguration's decode format, where Glide's own would give RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        }
    }

    @Test
    public void tappingAThumbnailOpensThePagerOnThatPhoto() {
        Gallery111082 grid = Robolectric.buildActivity(Gallery111082.class).setup().get();
        RecyclerView thumbnails = grid.findViewById(R.id.recycler);
        // The second child, so the pager should open on the second photo, Harbour.
        thumbnails.getChildAt(1).performClick();
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery111082_Content.class.getName(), opened.getComponent().getClassName());

        Gallery111082_Content pager = Robolectric.buildActivity(Gallery111082_Content.class, opened).setup().get();
        assertEquals("Harbour", text(currentPage(pager), R.id.title));
        assertEquals("Boats moored along the quay.", text(currentPage(pager), R.id.caption));
    }

    private static View currentPage(Gallery111082_Content pager) {
        // The pager adapter keeps a reference to its fragment for each position; the second get
        // reads that reference, and getView gives the page's view.
        return pager.pagerAdapter.fragmentsByPosition.get(pager.pager.getCurrentItem()).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A finger dragged from right to left across most of the view. */
    private static void swipeLeft(View view) {
        long start = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // Starts 10 px inside the right edge.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int step = 1; step <= 10; step++) {
            // The clock moves 20 ms per step, so the events carry rising times and the pager can
            // measure the fling's speed.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // Each step moves 8% of the width to the left, 80% over ten steps: on a 480 px view
            // the finger goes from 470 to 86.
            float x = view.getWidth() - 10 - step * view.getWidth() * 0.08f;
            // The tenth event lifts the finger.
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), step < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        // A second of idling lets the page settle after the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagerSwipesAndCaptionsHideAcrossARecreation() throws Exception {
        // Opened without a position, the pager starts on the first photo.
        ActivityController<Gallery111082_Content> controller = Robolectric.buildActivity(Gallery111082_Content.class).setup();
        Gallery111082_Content pager = controller.get();
        assertEquals("Skyline", text(currentPage(pager), R.id.title));
        final ImageView photo = currentPage(pager).findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);

        swipeLeft(pager.pager);
        // Index 1: the swipe moved exactly one page.
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals("Harbour", text(currentPage(pager), R.id.title));

        // The captions item hides the captions on the current page.
        shadowOf(pager).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());
        // recreate builds a new activity from the saved state; the page and its hidden caption
        // come back.
        pager = controller.recreate().get();
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());
        swipeLeft(pager.pager);
        // The next page, made after the recreation, also starts with its caption hidden.
        assertEquals("Old Town", text(currentPage(pager), R.id.title));
        assertEquals(View.GONE, currentPage(pager).findViewById(R.id.caption).getVisibility());

        shadowOf(pager).clickMenuItem(R.id.captions);
        // A second click shows the captions again.
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.caption).getVisibility());
    }
}
