/*
 * Runs the app under Robolectric against a local PortalServer. The app's Url fields are pointed at
 * that server before any activity exists. SplashScreen is built, and the main looper is pumped
 * until the splash starts another activity. Landing_Screen is then built from that intent, and
 * after it has rendered its texts are printed and its window is drawn into a PNG. The server is
 * stopped in finally, even when a step fails.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import portal.PortalServer;

/**
 * The start: runs the app's launcher in its host, Robolectric, against the portal stand-in. It
 * follows the splash to Landing_Screen, prints the texts on screen and saves target/landing.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/portal-data.json"));
        // start returns the port the server listens on, which is used to build the URLs.
        // portal.port defaults to 0.
        int port = portal.start(Integer.getInteger("portal.port", 0));
        // Both the app URL and the web-view URL are derived from this root, so every request and
        // web page goes to the local server.
        Url.strWebRootViewUrl = "http://127.0.0.1:" + port + "/";
        Url.strAppUrl = Url.strWebRootViewUrl + "Application/mobile-service-proxy/";
        Url.strWebViewUrl = Url.strWebRootViewUrl + "Application/";
        System.out.println("portal stand-in at " + Url.strWebRootViewUrl);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            printTexts("SplashScreen", splash.getWindow().getDecorView());
            Intent next = null;
            // The main looper runs only when idle() is called, so posted work of the splash runs
            // only inside this loop. It checks every 100 ms for up to 10 s.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next);
            Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class, next).setup().get();
            // Lets the version check come back from the stand-in.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = landing.getWindow().getDecorView();
            printTexts("Landing_Screen", root);
            // The dialog has its own window, so its texts aren't under the activity's decor view.
            if (landing.alertDialog != null && landing.alertDialog.isShowing()) {
                printTexts("dialog", landing.alertDialog.getWindow().getDecorView());
            }
            // Sized from the laid-out decor view. NATIVE graphics mode, set on the class, makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/landing.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/landing.png");
        } finally {
            portal.stop();
        }
    }

    private static void printTexts(String screen, View root) {
        System.out.println("== " + screen);
        print(root);
    }

    /**
     * Walks the view tree depth-first and prints non-empty texts. A view that is not VISIBLE is
     * skipped along with all its children. Buttons and EditTexts are TextViews, so their texts
     * print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
