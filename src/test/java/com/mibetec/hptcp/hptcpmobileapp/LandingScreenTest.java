/*
 * Exercises Landing_Screen without a login: the check-status dialog for each search type, the
 * citizen facilitation tile, and the version check against the server's appVersion. Each opened
 * page is checked through the intent that WebViewActivity would receive: its pageUrl, pageData and
 * pageHeader. For status searches, the page the server returns for that post is also checked.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LandingScreenTest extends PortalTestBase {

    @Test
    public void checkStatusOpensTheStatusPageOfTheChosenKeyAndRefusesABlankNumber() throws Exception {
        Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class).setup().get();
        // Each entry holds a radio button's id name, the page it should open and a number to
        // search. All three numbers lead to a status page that must contain the same reference.
        String[][] choices = {{"searchByReference", "acknowledgement", "TP/2026/0003"},
                {"searchByUID", "searchUID", "UID260003"}, {"searchByMobNo", "searchMobile", "9810000003"}};
        // The dialog is opened again for each choice, since a good search closes it.
        for (String[] choice : choices) {
            landing.findViewById(R.id.check_status_view_landing_page).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The radio id is looked up by name, because the entries hold names rather than R.id
            // constants.
            EditText input = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
            ((RadioGroup) dialog.findViewById(R.id.radioGrpSearchType))
                    .check(landing.getResources().getIdentifier(choice[0], "id", landing.getPackageName()));

            // A blank number leaves the dialog open, puts an error on the field and starts
            // nothing.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(landing.getString(R.string.blank_field_error_message), input.getError());
            assertTrue(dialog.isShowing());
            assertNull(nextStartedActivity());

            // With a number entered, the click closes the dialog and posts the number as
            // txtAppStatus.
            input.setText(choice[2]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(dialog.isShowing());
            Intent web = nextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(choice[1], web.getStringExtra("pageUrl"));
            assertEquals("txtAppStatus=" + choice[2], web.getStringExtra("pageData"));
            assertEquals("Application Status", web.getStringExtra("pageHeader"));
            assertTrue(page(choice[1], web.getStringExtra("pageData")).contains("TP/2026/0003"));
        }
    }

    @Test
    public void citizenFacilitationOpensTheReportsPage() {
        Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class).setup().get();
        landing.findViewById(R.id.citizenFacilitation).performClick();

        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("mobileMisReports", web.getStringExtra("pageUrl"));
        assertEquals("", web.getStringExtra("pageData"));
        assertEquals("Citizen Facilitation", web.getStringExtra("pageHeader"));
    }

    @Test
    public void anotherServerVersionShowsTheUpdatePrompt() {
        // A server version different from the app's makes Landing_Screen show the update prompt.
        portal.appVersion = "2";
        Robolectric.buildActivity(Landing_Screen.class).setup();
        // The version check is asynchronous, so the test waits for a dialog to appear.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("New version of application is available"));
        assertEquals("Upgrade", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theSameVersionShowsNothing() {
        Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class).setup().get();
        // Gives the version reply time to arrive. Afterwards neither the activity's field nor the
        // shadow records any dialog.
        settle(1500);
        assertNull(landing.alertDialog);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
