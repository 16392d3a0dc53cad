package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Starts the portal stand-in on a loopback port for each test and points Url's fields at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    static final String OFFICER = "north.planner", OFFICER_PASSWORD = "North@2026";
    static final String CITIZEN = "asha.verma", CITIZEN_PASSWORD = "Asha@123";

    protected PortalServer portal;

    @Before
    public void startPortal() throws IOException {
        portal = new PortalServer(Paths.get(PortalServer.DEFAULT_DATA_FILE));
        Url.strWebRootViewUrl = "http://127.0.0.1:" + portal.start(0) + "/";
        Url.strAppUrl = Url.strWebRootViewUrl + "Application/mobile-service-proxy/";
        Url.strWebViewUrl = Url.strWebRootViewUrl + "Application/";
    }

    /**
     * Lets what the test's screens still do from their own threads (Login resizes its background
     * 500 ms after it opens, photos load) land within the test; the app's one request queue outlives
     * a test, so what is left in it is cancelled and the next test starts on a new one.
     */
    @After
    public void stopPortal() throws ReflectiveOperationException {
        settle(700);
        Field instance = VolleySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        VolleySingleton singleton = (VolleySingleton) instance.get(null);
        if (singleton != null) {
            RequestQueue queue = singleton.getRequestQueue();
            queue.cancelAll((RequestQueue.RequestFilter) request -> true);
            queue.stop();
            instance.set(null, null);
        }
        portal.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper and the network run for a while, for checks that nothing happens. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static CustomPreference prefs() {
        return CustomPreference.with(RuntimeEnvironment.getApplication());
    }

    /** Logs in on the Login screen, "save password" ticked, and returns the screen it starts. */
    static Intent login(String type, String user, String password) {
        Login login = Robolectric.buildActivity(Login.class, new Intent().putExtra("type_of_login", type)).setup().get();
        login.chkbx_save_password.setChecked(true);
        return submit(login, user, password);
    }

    /** Types the credentials on a Login screen, taps Login and returns the screen it starts. */
    static Intent submit(Login login, String user, String password) {
        login.edt_Username.setText(user);
        login.edt_Password.setText(password);
        login.btn_Login.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** Posts form data to a portal page, as WebViewActivity does, and returns its HTML. */
    static String page(String pageUrl, String pageData) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Url.strWebViewUrl + pageUrl).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(pageData.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Checks that the next screen is web page pageUrl, with credentials that the page accepts; returns the page. */
    static String assertOfficerPage(Intent next, String pageUrl) throws IOException {
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pageUrl, next.getStringExtra("pageUrl"));
        String html = page(pageUrl, next.getStringExtra("pageData"));
        assertFalse(html.contains("Invalid Authentication."));
        return html;
    }

    /** The texts of the visible TextViews under a view, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
