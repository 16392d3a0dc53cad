/*
 * Drives the officer dashboard against the local portal that PortalTestBase starts for each test,
 * after logging in as the officer. Each test builds a new OfficerDashBoard, reads its view fields
 * directly, clicks tiles and reads the intent each click starts with nextStartedActivity. Counts
 * arrive from the network, so the looper is run with waitUntil before they are checked. Tiles that
 * open web pages are checked by posting their pageData back to the portal with assertOfficerPage.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class OfficerDashBoardTest extends PortalTestBase {

    @Before
    public void logIn() {
        // Runs before every test, so each dashboard opens after a successful officer login; the
        // intent the login returns is not needed here.
        login("officer", OFFICER, OFFICER_PASSWORD);
    }

    static OfficerDashBoard open() {
        // Each call creates and resumes a new dashboard, which the privilege test relies on to see
        // the changed preference.
        return Robolectric.buildActivity(OfficerDashBoard.class).setup().get();
    }

    @Test
    public void countsReplaceTheSpinners() {
        OfficerDashBoard dashboard = open();
        View[] loaders = {dashboard.application_loader, dashboard.regd_progress, dashboard.noc_loader,
                dashboard.permission_loader, dashboard.inspection_loader, dashboard.payment_loader};
        TextView[] counts = {dashboard.txtApplicationStats, dashboard.txtRegistrationStats, dashboard.txtNocStats,
                dashboard.txtPermissionsStats, dashboard.txtInspectionStats, dashboard.txtPaymentStats};
        // Only the first count is awaited; the loop below expects the other five to be shown by
        // then as well.
        waitUntil(() -> counts[0].getVisibility() == View.VISIBLE);
        String[] expected = {"13", "1", "1", "1", "3", "2"};
        // Count i and loader i belong to the same tile, so a shown count must come with its loader
        // gone.
        for (int i = 0; i < counts.length; i++) {
            assertEquals(expected[i], counts[i].getText().toString());
            assertEquals(View.VISIBLE, counts[i].getVisibility());
            assertEquals(View.GONE, loaders[i].getVisibility());
        }
    }

    @Test
    public void typeTilesOpenTheTakeActionListOfTheirType() {
        OfficerDashBoard dashboard = open();
        View[] tiles = {dashboard.layoutRegistration, dashboard.layoutApplication, dashboard.layoutPermission, dashboard.layoutNoc};
        String[] types = {"Registration", "Application", "Permission", "Noc"};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            // Taking the intent off the queue here means each pass checks only the intent of its
            // own tile.
            Intent next = nextStartedActivity();
            assertEquals(TakeActionLIstActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("actionType"));
        }
    }

    @Test
    public void inspectionAndPaymentTilesOpenTheirPagesWithTheOfficersCredentials() throws IOException {
        OfficerDashBoard dashboard = open();
        dashboard.layoutInspection.performClick();
        assertOfficerPage(nextStartedActivity(), "scheduleInspection");
        dashboard.layoutPayment.performClick();
        assertOfficerPage(nextStartedActivity(), "updatePayment");
    }

    @Test
    public void sendNotificationTileOnlyForPrivilegeZeroAndOne() throws IOException {
        OfficerDashBoard dashboard = open();
        assertEquals(View.VISIBLE, dashboard.sendnotification.getVisibility());
        dashboard.sendnotification.performClick();
        assertOfficerPage(nextStartedActivity(), "mobileSendAlert/1");
        prefs().save("admin_privilege", "0");
        assertEquals(View.VISIBLE, open().sendnotification.getVisibility());
        prefs().save("admin_privilege", "2");
        assertEquals(View.GONE, open().sendnotification.getVisibility());
    }

    @Test
    public void backOpensLanding() {
        OfficerDashBoard dashboard = open();
        dashboard.onBackPressed();
        assertEquals(Landing_Screen.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }
}
