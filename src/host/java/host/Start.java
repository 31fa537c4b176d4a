/*
 * Starts the data server on a free port from stubs/server/data and points the JVM's HTTP proxy at
 * it. It then runs the show test through JUnitCore, which builds the named activity under
 * Robolectric, waits for its data and lays it out at 480x800. The test prints the latest toast and
 * every visible text, then saves the drawn screen as a PNG. The activity name goes from main to
 * the test in the start.activity system property. The process exits with 0 only when the test
 * passed.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, under Robolectric: the data server replacement serves the sample
 * data (reached through the HTTP proxy setting), and the launcher activity (ScoreActivity, or the one
 * named as the argument) is created, resumed and shown. Prints the texts on its screen and saves a
 * picture of it to target/&lt;activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // The name travels in a system property because JUnitCore creates the test instance itself
        // and takes no arguments for it.
        System.setProperty("start.activity", args.length > 0 ? args[0] : "ScoreActivity");
        // Port 0 lets the system pick a free port, which is read back from the server's address on
        // the next lines.
        HttpServer server = DataServer.start(new File("stubs/server/data"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Result result = JUnitCore.runClasses(Start.class);
        // The server is stopped only after the run, since every request the activity makes during
        // the test goes to it.
        server.stop(0);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 1 when any failure was reported, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        String name = System.getProperty("start.activity", "ScoreActivity");
        // The class must live in net.brirerel.worldcup and extend Activity; otherwise
        // Class.forName or asSubclass throws and the test fails.
        Class<? extends Activity> type = Class.forName("net.brirerel.worldcup." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Volley answers on the main looper: run it until the loading dialog is gone.
        long deadline = System.currentTimeMillis() + 30000;
        // Each pass sleeps 20 ms so background threads can post their answers, then runs all that
        // is queued on the main looper; the loop ends when no dialog is showing or 30 seconds have
        // passed.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < deadline);

        View decor = activity.getWindow().getDecorView();
        // Exact 480x800 specs fix the layout size so it matches the bitmap drawn below, whatever
        // the emulated display is.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Pixels are real only because the class runs in native graphics mode.
        decor.draw(new Canvas(bitmap));
        File picture = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + picture.getPath());
    }

    /**
     * Depth-first walk that prints non-empty TextView texts in child order; a view that is not
     * VISIBLE is skipped together with all its children, and buttons print too since they are
     * TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
