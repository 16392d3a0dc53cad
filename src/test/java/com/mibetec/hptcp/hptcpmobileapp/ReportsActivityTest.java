/*
 * Opens the reports screen after an officer login and checks its rows against PortalServer's
 * officerReports answer, which gives one titled group of count cards for each application type
 * that has forms in the office.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class ReportsActivityTest extends PortalTestBase {
    RecyclerView rows;

    @Before
    public void openReports() {
        login("officer", OFFICER, OFFICER_PASSWORD);
        rows = Robolectric.buildActivity(ReportsActivity.class).setup().get().recyclerView;
        waitUntil(() -> rows.getChildCount() > 1);
    }

    @Test
    public void showsTheOfficesGroupsAsTitledRowsOfCountCards() {
        assertEquals(4, rows.getAdapter().getItemCount());
        // texts lists visible TextViews depth first, so each card reads as count, name, then View
        // all.
        assertTrue(texts(rows).startsWith("Application\n20\nApplied\nView all\n2\nUnder Processing\nView all\n"
                + "Registration\n5\nApplied\n"));
    }

    @Test
    public void viewAllOpensTheCardsPageWithTheOfficersCredentials() throws IOException {
        // The card picked opens reportList/11/2/under_processing: type 2 is Registration in
        // TYPE_NAMES, card 1 is Under Processing in CARDS, and 11 is the office.
        RecyclerView cards = rows.getChildAt(1).findViewById(R.id.group_recycler_view_reportsactivity);
        cards.getChildAt(1).findViewById(R.id.viewallsingleitemrecyclerviewreports).performClick();
        Intent next = nextStartedActivity();
        assertOfficerPage(next, "reportList/11/2/under_processing");
        assertEquals("Under Processing Reports", next.getStringExtra("pageHeader"));
    }
}
