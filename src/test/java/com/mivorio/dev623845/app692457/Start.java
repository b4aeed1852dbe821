/*
 * Launches the app's launcher activity under Robolectric and writes a picture of its screen to a
 * file. The activity is found from the package's own launch intent, not a class named here. It is
 * driven through its lifecycle to a visible window, and the main looper is drained. Then the
 * window's decor view is drawn into a bitmap and saved as a PNG.
 */
package com.mivorio.dev623845.app692457;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here, not a test: launches the manifest's launcher activity under
 * Robolectric as Android would, saves a picture of the screen as target/start.png and prints
 * where. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the launch intent for the manifest's launcher activity; if
        // there is none it gives null, and the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity; it is
        // needed because buildActivity takes a Class of Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume; visible attaches the window, so the
        // decor view is laid out and gets a nonzero size.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs tasks posted to the main looper during startup, so the picture includes their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the width or height is 0, as it would be
        // for a view that was never laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, the project root under Maven; it is made
        // absolute so the printed path is complete.
        File file = new File("target/start.png").getAbsoluteFile();
        OutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen of " + launcher.getSimpleName() + " saved to " + file);
    }
}
