/*
 * Checks the navigation drawer shared by the officer screens: the profile header, its entries, the
 * app utilization entry that depends on privilege, closing on the current screen, and logout. open
 * logs an officer in through the inherited helper and ignores the intent it returns. It then
 * builds the screen with no intent, so each screen reads the officer from the saved session.
 * slideUntil calls computeScroll until the drawer reaches the wanted state, since no frames are
 * drawn.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.IOException;

public class NavDrawerTest extends PortalTestBase {

    static <T extends Activity> T open(Class<T> screen, String user, String password) {
        // Logging in saves the session that the screen built next reads.
        login("officer", user, password);
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void showsTheOfficersNameDesignationAndPhoto() {
        OfficerDashBoard dashboard = open(OfficerDashBoard.class, OFFICER, OFFICER_PASSWORD);
        assertEquals("Kiran Malhotra", dashboard.txtOfficerName.getText().toString());
        assertEquals("Town Planner, North Division", dashboard.txtOfficerDesignation.getText().toString());
        // The photo arrives after the screen opens, and until then the user placeholder shows. The
        // test waits for a drawable that wasn't made from that resource.
        waitUntil(() -> shadowOf(dashboard.appimgUserPic.getDrawable()).getCreatedFromResId() != R.drawable.user);
        assertEquals(96, ((BitmapDrawable) dashboard.appimgUserPic.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsThePlaceholderWithoutAPhotoAndTheAppVersion() {
        // This officer has no photo, so the placeholder stays after the wait.
        ReportsActivity reports = open(ReportsActivity.class, "south.planner", "South@2026");
        settle(500);
        ImageView photo = reports.findViewById(R.id.user_pic_officer_dashboard_navigation_drawer_imageView);
        assertEquals(R.drawable.user, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertEquals("App version: 1.0", ((TextView) reports.findViewById(R.id.app_version_navigation_drawer_officerdashboard_textview)).getText().toString());
    }

    @Test
    public void entriesOpenTheirPagesWithTheOfficersCredentials() throws IOException {
        OfficerDashBoard dashboard = open(OfficerDashBoard.class, OFFICER, OFFICER_PASSWORD);
        // Each web entry is checked by assertOfficerPage against the page name it should open.
        dashboard.relNavLayoutInspection.performClick();
        assertOfficerPage(nextStartedActivity(), "scheduleInspection");
        dashboard.relNavlayoutPaymentUpdate.performClick();
        assertOfficerPage(nextStartedActivity(), "updatePayment");
        dashboard.relNavlayoutAppUti.performClick();
        assertOfficerPage(nextStartedActivity(), "mobileReport");
        dashboard.relNavlayoutReports.performClick();
        // Reports opens a native screen rather than a web page.
        assertEquals(ReportsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appUtilizationOnlyOnTheDashboardForPrivilegeZeroAndOne() {
        // This officer's saved admin_privilege is "1", so the entry shows on the dashboard but not
        // on ReportsActivity.
        OfficerDashBoard dashboard = open(OfficerDashBoard.class, OFFICER, OFFICER_PASSWORD);
        assertEquals(View.VISIBLE, dashboard.relNavlayoutAppUti.getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(ReportsActivity.class).setup().get()
                .findViewById(R.id.app_uti__view_officer_dashboard_navigation_drawer).getVisibility());
        // The privilege is read when a screen is built, so a new dashboard is built after each
        // change.
        prefs().save("admin_privilege", "0");
        assertEquals(View.VISIBLE, Robolectric.buildActivity(OfficerDashBoard.class).setup().get().relNavlayoutAppUti.getVisibility());
        prefs().save("admin_privilege", "2");
        assertEquals(View.GONE, Robolectric.buildActivity(OfficerDashBoard.class).setup().get().relNavlayoutAppUti.getVisibility());
    }

    @Test
    public void reportsEntryOnReportsClosesTheDrawer() {
        ReportsActivity reports = open(ReportsActivity.class, OFFICER, OFFICER_PASSWORD);
        // The home item opens the drawer, which slides only as computeScroll is called.
        reports.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slideUntil(reports.drawerLayout, true);
        // Choosing Reports while on ReportsActivity only closes the drawer and starts nothing.
        reports.findViewById(R.id.reports_view_officer_dashboard_navigation_drawer).performClick();
        slideUntil(reports.drawerLayout, false);
        assertNull(nextStartedActivity());
    }

    @Test
    public void logoutLeavesForLandingAndClearsTheSession() throws IOException {
        // An officer without a photo: no download writes to the cache while it is emptied.
        OfficerDashBoard dashboard = open(OfficerDashBoard.class, "south.planner", "South@2026");
        // A file placed in the cache shows that logout empties the directory.
        assertTrue(new File(dashboard.getCacheDir(), "page.tmp").createNewFile());
        dashboard.linLayoutLogout.performClick();
        assertEquals(Landing_Screen.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(prefs().getBoolean("is_officer_logged_in", false));
        assertEquals(0, dashboard.getCacheDir().list().length);
    }

    @Test
    public void takeActionDetailMenuIconOpensTheDrawerWithWorkingEntries() throws IOException {
        TakeActionDetailActivity detail = open(TakeActionDetailActivity.class, OFFICER, OFFICER_PASSWORD);
        // TakeActionDetailActivity has the same drawer, also opened from the home item.
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        slideUntil(detail.drawerLayout, true);
        detail.findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer).performClick();
        assertOfficerPage(nextStartedActivity(), "scheduleInspection");
        detail.findViewById(R.id.reports_view_officer_dashboard_navigation_drawer).performClick();
        assertEquals(ReportsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** Runs the drawer's slide until it is open or closed: the host draws no frames, which would call computeScroll. */
    static void slideUntil(DrawerLayout drawer, boolean open) {
        // waitUntil calls this lambda again and again, so each call lets the drawer continue its
        // slide.
        waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }
}
