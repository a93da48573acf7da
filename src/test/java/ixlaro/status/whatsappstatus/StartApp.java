/*
 * Starts the local feed server, finds the package's launcher activity through the package manager,
 * and drives it through create, start and resume. It then draws the activity's window into a
 * bitmap and writes it as a PNG. Nothing is asserted; the run only prints which activity was shown
 * and where the file went.
 */
package ixlaro.status.whatsappstatus;

import android.app.Activity;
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

import feedhost.FeedHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (its name is outside surefire's test patterns): brings up
 * the feed stand-in, launches the MAIN / LAUNCHER activity under Robolectric and saves a
 * screenshot of its screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity exists, so https requests to the feed hosts made during
        // setup are answered locally; a repeated call just returns the running port.
        FeedHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The launch intent names the class only as a string, so it is loaded by name; asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted to the main looper during setup, so the screen is drawn after they
        // have settled.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes the drawing below produce real pixels; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so target/ must already exist or the stream
        // constructor throws.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + file);
    }
}
