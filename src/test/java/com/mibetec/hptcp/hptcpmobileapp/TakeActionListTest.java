/*
 * Tests the officer's take-action list against PortalServer's getRAPlistV2 answers: the first page
 * and its badge, paging on scroll, refresh, the search dialog, failure and offline states, the row
 * button and back navigation. Every test logs in as the officer first, opens
 * TakeActionLIstActivity with an actionType extra, and runs the looper with waitUntil until the
 * row list, read by reflection, reaches an expected size. Paging tests rely on pages of ten rows
 * out of thirteen matches. Failure tests stop the portal and restart it on the same port.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibetec.hptcp.hptcpmobileapp.models.TakeActionModel;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakeActionListTest extends PortalTestBase {

    Intent dashboard;

    @Before
    public void logIn() {
        // Kept so the first test can open the dashboard with the intent the login started.
        dashboard = login("officer", OFFICER, OFFICER_PASSWORD);
    }

    static TakeActionLIstActivity open(Intent intent) {
        return Robolectric.buildActivity(TakeActionLIstActivity.class, intent).setup().get();
    }

    static TakeActionLIstActivity openApplications() {
        return open(new Intent().putExtra("actionType", "Application"));
    }

    static List<TakeActionModel> rows(TakeActionLIstActivity list) {
        // Read again on every call, so waiting loops see whatever list the activity holds at that
        // moment.
        return ReflectionHelpers.getField(list, "takeActionModelList");
    }

    static List<String> names(TakeActionLIstActivity list) {
        List<String> names = new ArrayList<>();
        for (TakeActionModel row : rows(list)) {
            names.add(row.getApplicant_name());
        }
        return names;
    }

    static String error(TakeActionLIstActivity list) {
        // Empty when the error layout is hidden, since texts returns nothing for a view that is
        // not visible.
        return texts(list.findViewById(R.id.error_layout));
    }

    /** Fills and sends the search dialog that the badge's action view opens. */
    static void search(TakeActionLIstActivity list, String name, int form, int action) {
        ((View) list.textCount.getParent()).performClick();
        // The click must already have shown the dialog, because the latest dialog is taken to be
        // the search one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_names_edittext)).setText(name);
        ((Spinner) dialog.findViewById(R.id.form_number_spinner)).setSelection(form);
        ((Spinner) dialog.findViewById(R.id.actionType)).setSelection(action);
        // Spinner choices reach the activity through its selection listeners on the looper.
        // Waiting until strItemSelected and strActionType hold the ids at the chosen positions
        // keeps the search from using earlier choices.
        waitUntil(() -> list.formId.get(form).equals(list.strItemSelected)
                && list.actionId.get(action).equals(list.strActionType));
        dialog.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void applicationTileOpensTheFirstPageWithTheTotalOnTheBadge() {
        Robolectric.buildActivity(OfficerDashBoard.class, dashboard).setup().get()
                .findViewById(R.id.btnApplication).performClick();
        TakeActionLIstActivity list = open(nextStartedActivity());

        waitUntil(() -> rows(list).size() == 10);
        assertEquals("Meera Nair", names(list).get(0));
        assertEquals("Application", list.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, list.textCount.getVisibility());
        // The badge shows totalRecords, the count of all thirteen matches, not the ten rows of the
        // first page.
        assertEquals("13", list.textCount.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheRestOnceAndRefreshStartsOver() {
        TakeActionLIstActivity list = openApplications();
        RecyclerView recycler = list.findViewById(R.id.action_list);
        View loading = list.findViewById(R.id.loadingProgressbarContainer);
        waitUntil(() -> rows(list).size() == 10);
        settle(100);

        recycler.scrollBy(0, 100000);
        // With thirteen matches, the second page holds only the last three rows, 10 to 12.
        waitUntil(() -> rows(list).size() == 13);
        assertEquals("Pallavi Kulkarni", names(list).get(12));

        List<?> listeners = ReflectionHelpers.getField(recycler, "mScrollListeners");
        // A second scroll only tests something once the activity's listener is registered on the
        // RecyclerView.
        waitUntil(() -> listeners.contains(list.mRecyclerViewOnScrollListener));
        settle(100);
        // With all thirteen rows loaded, a further scroll to the end starts no load: the footer
        // stays hidden and no rows or error appear.
        recycler.scrollBy(0, 100000);
        assertEquals(View.GONE, loading.getVisibility());
        settle(500);
        assertEquals(13, rows(list).size());
        assertEquals(View.GONE, list.findViewById(R.id.error_layout).getVisibility());

        SwipeRefreshLayout swipe = list.findViewById(R.id.viewSwipe);
        // Calls the SwipeRefreshLayout's listener directly, as a pull gesture would. Ten rows
        // again show that the list was replaced by the first page.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("Meera Nair", names(list).get(0));
    }

    @Test
    public void aFailedPageHidesTheFooterAndTheNextScrollAsksAgain() throws Exception {
        TakeActionLIstActivity list = openApplications();
        RecyclerView recycler = list.findViewById(R.id.action_list);
        List<?> listeners = ReflectionHelpers.getField(recycler, "mScrollListeners");
        // Waits until the RecyclerView holds the activity's scroll listener twice, the state this
        // test scrolls from.
        waitUntil(() -> Collections.frequency(listeners, list.mRecyclerViewOnScrollListener) == 2);
        // The port is kept so the portal can be restarted where Url's fields already point.
        int port = new URL(Url.strWebRootViewUrl).getPort();
        portal.stop();

        recycler.scrollBy(0, 100000);
        waitUntil(() -> !error(list).isEmpty());
        assertEquals(View.GONE, list.findViewById(R.id.loadingProgressbarContainer).getVisibility());

        portal.start(port);
        // Scrolling up and back down gives the list a new end-of-list scroll to react to.
        recycler.scrollBy(0, -300);
        recycler.scrollBy(0, 100000);
        waitUntil(() -> rows(list).size() == 13);
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsPagingWithoutAMessage() {
        TakeActionLIstActivity list = openApplications();
        RecyclerView recycler = list.findViewById(R.id.action_list);
        View loading = list.findViewById(R.id.loadingProgressbarContainer);
        List<?> listeners = ReflectionHelpers.getField(recycler, "mScrollListeners");
        waitUntil(() -> rows(list).size() == 10);
        // ten of the thirteen applicants to act on have an "r" in their names
        list.strApplicantName = "r";
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.findViewById(R.id.viewSwipe), "mListener").onRefresh();
        waitUntil(() -> rows(list).size() == 10);
        settle(100);

        recycler.scrollBy(0, 100000);
        waitUntil(() -> loading.getVisibility() == View.GONE);
        // The empty page ends paging quietly, with no error text and no rows added.
        assertEquals("", error(list));
        assertEquals(10, rows(list).size());

        waitUntil(() -> listeners.contains(list.mRecyclerViewOnScrollListener));
        recycler.scrollBy(0, -300);
        recycler.scrollBy(0, 100000);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void searchReplacesTheListWithTheFormAndNameChosen() {
        TakeActionLIstActivity list = openApplications();
        waitUntil(() -> rows(list).size() == 10);

        // Positions are indexes into list.formId and list.actionId; an empty name leaves only the
        // form and action to filter on.
        search(list, "", 1, 0);
        waitUntil(() -> rows(list).size() == 5);
        for (TakeActionModel row : rows(list)) {
            assertEquals("Building Plan (Commercial)", row.getForm_name());
        }

        // PortalServer trims and lower-cases the name before matching, so "ROH" finds both names
        // that begin with Roh.
        search(list, "ROH", 1, 0);
        waitUntil(() -> rows(list).size() == 2);
        assertEquals(List.of("Rohan Das", "Rohini Patel"), names(list));
    }

    @Test
    public void aSearchThatFindsNothingOffersReload() {
        TakeActionLIstActivity list = openApplications();
        waitUntil(() -> rows(list).size() == 10);

        // Action position 1 with the same form and name matches nothing, so the error area shows
        // the no-records message and its reload text.
        search(list, "ROH", 1, 1);
        waitUntil(() -> !error(list).isEmpty());
        assertTrue(rows(list).isEmpty());
        assertEquals("No records found\nreload\n", error(list));
    }

    @Test
    public void withoutNetworkTheMessageShowsAndRetryLoadsOnceItIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how ConnectivityManager reports no connection; the saved one is
        // restored before the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TakeActionLIstActivity list = openApplications();
        // No waiting is needed here: the message is already shown once setup returns.
        assertTrue(error(list).startsWith("Check your network connection and try again\n"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        list.findViewById(R.id.btn_try_again).performClick();
        waitUntil(() -> rows(list).size() == 10);
    }

    @Test
    public void aFailedRequestShowsTheErrorAndRetryLoads() throws Exception {
        int port = new URL(Url.strWebRootViewUrl).getPort();
        portal.stop();
        // The portal is stopped before the list opens, so its first request fails.
        TakeActionLIstActivity list = openApplications();
        waitUntil(() -> !error(list).isEmpty());
        assertTrue(error(list).startsWith("Some error occurred. \nClick below button to try again\n"));

        portal.start(port);
        list.findViewById(R.id.btn_try_again).performClick();
        waitUntil(() -> rows(list).size() == 10);
        assertEquals("", error(list));
    }

    @Test
    public void takeActionOpensTheApplicationPageWithOfficerCredentials() throws Exception {
        TakeActionLIstActivity list = openApplications();
        RecyclerView recycler = list.findViewById(R.id.action_list);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        TextView button = recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnTakeAction);
        assertEquals("Take Action", button.getText().toString());
        button.performClick();

        Intent web = nextStartedActivity();
        assertEquals("Meera Nair\nBuilding Plan (Residential)", web.getStringExtra("pageHeader"));
        // PortalServer serves viewApplication only for an application of the officer's own office,
        // and a 404 makes page throw, so this also checks the row's office.
        assertTrue(assertOfficerPage(web, "viewApplication/1").contains("Meera Nair"));
    }

    @Test
    public void takeActionIsHiddenForPrivilegeZero() {
        // Saved before the list opens, so the rows are built with privilege 0.
        prefs().save("admin_privilege", "0");
        TakeActionLIstActivity list = openApplications();
        RecyclerView recycler = list.findViewById(R.id.action_list);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, recycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btnTakeAction).getVisibility());
    }

    @Test
    public void backGoesToTheDashboard() {
        TakeActionLIstActivity list = openApplications();
        list.onBackPressed();
        assertEquals(OfficerDashBoard.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
