/*
 * Shared steps for the Robolectric tests. One waits for asynchronous photo loads by alternating
 * sleeps with runs of the main looper. One picks a context-menu item after a long press, and one
 * reads a stream fully into bytes so photo contents can be compared.
 */
package com.mivorio.dev623845.app692457;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user, or wait for, in more than one place.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Runs the main thread until the condition holds: photos load on Glide's threads and reach
     * their views through the main thread.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms, about five seconds. The sleep gives Glide's threads time to
        // work, and idle runs what they posted to the main thread.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so one that became true in the last round still
        // passes.
        assertTrue("timed out", condition.call());
    }

    /**
     * Long-presses the view and picks the item of that title in the context menu that opens.
     */
    static void longPressAndChoose(View view, String title) {
        assertTrue(view.performLongClick());
        // The long press shows the context menu as a dialog, whose list holds the item titles.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                // Idling runs the work the chosen item posted before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
