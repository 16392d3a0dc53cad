/*
 * Drives Login for the three account kinds against the portal server. Login is reached from
 * Landing_Screen tiles or opened directly with a type_of_login extra. The tests check where a good
 * login goes and which session values it saves. They also cover the field checks and input filters
 * on the user name, the responses to a wrong password and to a missing network, remembered
 * passwords, and the show and hide buttons.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;

import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PortalTestBase {

    @Test
    public void officerTileLogsInToTheDashboardAndSavesTheProfile() {
        // No officer is logged in yet, so the officer tile opens Login instead of going straight
        // to the dashboard.
        Intent toLogin = clickTile(R.id.officer_login_view_landing_page);
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("officer", toLogin.getStringExtra("type_of_login"));

        Login login = open(toLogin);
        Intent next = submit(login, OFFICER, OFFICER_PASSWORD);

        assertEquals(OfficerDashBoard.class.getName(), next.getComponent().getClassName());
        // A successful login finishes Login and saves the officer's profile fields under these
        // keys as strings. The flag is what later sends the officer tile straight to the
        // dashboard.
        assertTrue(login.isFinishing());
        assertEquals("Kiran Malhotra", prefs().getString("officerName", null));
        assertEquals("11", prefs().getString("admin_office_id", null));
        assertEquals("1", prefs().getString("admin_privilege", null));
        assertTrue(prefs().getBoolean("is_officer_logged_in", false));
    }

    @Test
    public void oneLoginIsCountedOnce() throws Exception {
        login("officer", OFFICER, OFFICER_PASSWORD);
        // Gives any repeated request time to arrive, so a count of 1 shows the login was sent
        // once.
        settle(1000);
        // The report is opened with the MD5 hex of the plain password, as Encrypt produces it.
        // Each report row pairs a designation with its login count.
        String report = page("mobileReport", "username=" + OFFICER + "&password=" + new Encrypt().encryptMD5(OFFICER_PASSWORD));
        assertTrue(report, report.contains("<td>Town Planner</td><td>1</td>"));
    }

    @Test
    public void billPaymentTileLogsTheCitizenInToTheBillList() {
        Intent toLogin = clickTile(R.id.bill_payment_view_landing_page);
        // The bill payment tile logs in as a citizen.
        assertEquals("citizen", toLogin.getStringExtra("type_of_login"));

        Intent next = submit(open(toLogin), CITIZEN, CITIZEN_PASSWORD);

        assertEquals(BillPaymentListActivity.class.getName(), next.getComponent().getClassName());
        // BillPaymentListActivity sends these two values with every page request; citizenType "0"
        // marks a citizen.
        assertEquals("C1001", prefs().getString("citizen_id", null));
        assertEquals("0", prefs().getString("citizenType", null));
        assertTrue(prefs().getBoolean("is_citizen_logged_in", false));
    }

    @Test
    public void professionalTileLogsInAsUserTypeTwo() {
        Intent toLogin = clickTile(R.id.architect_login_view_landing_page);
        assertEquals("architect", toLogin.getStringExtra("type_of_login"));

        // the stand-in matches divya.iyer only with user_type 2
        Intent next = submit(open(toLogin), "divya.iyer", "Divya@123");

        // Professionals land on the same bill list with their own id and citizenType "1". Their
        // login flag is is_architect_logged_in, and the citizen flag stays unset.
        assertEquals(BillPaymentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P2001", prefs().getString("citizen_id", null));
        assertEquals("1", prefs().getString("citizenType", null));
        assertTrue(prefs().getBoolean("is_architect_logged_in", false));
        assertFalse(prefs().getBoolean("is_citizen_logged_in", false));
    }

    @Test
    public void loggedInUsersGoStraightToTheirScreens() {
        // With both flags saved, the tiles skip Login.
        prefs().save("is_officer_logged_in", true);
        prefs().save("is_citizen_logged_in", true);
        Landing_Screen landing = Robolectric.buildActivity(Landing_Screen.class).setup().get();

        landing.findViewById(R.id.officer_login_view_landing_page).performClick();
        assertEquals(OfficerDashBoard.class.getName(), nextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.bill_payment_view_landing_page).performClick();
        assertEquals(BillPaymentListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldChecksMarkTheUserNameAndPassword() {
        // Login can be opened directly; it needs only the type_of_login extra.
        Login login = open(new Intent().putExtra("type_of_login", "officer"));
        String blank = login.getString(R.string.blank_field_error_message);

        // Empty fields are checked in order: the user name first, and the password only once the
        // name is filled. No dialog appears while either is blank.
        login.btn_Login.performClick();
        assertEquals(blank, String.valueOf(login.edt_Username.getError()));
        login.edt_Username.setText(OFFICER);
        login.btn_Login.performClick();
        assertEquals(blank, String.valueOf(login.edt_Password.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // The user name filter drops a leading space and sets an error, so the field is left
        // empty.
        login.edt_Username.setText(" north");
        assertEquals("", login.edt_Username.getText().toString());
        assertEquals(login.getString(R.string.first_place_cant_be_white_space), String.valueOf(login.edt_Username.getError()));

        // A special character is dropped and the rest of the text kept, with an error on the
        // field.
        login.edt_Username.setText("nor#th");
        assertEquals("north", login.edt_Username.getText().toString());
        assertEquals(login.getString(R.string.special_characters_not_allowed), String.valueOf(login.edt_Username.getError()));

        // A name that is too short is flagged when the field loses focus. The error is cleared
        // first, so the check below sees only the error set by the focus change.
        login.edt_Username.setText("nor");
        login.edt_Username.setError(null);
        login.edt_Username.requestFocus();
        login.edt_Password.requestFocus();
        assertEquals(login.getString(R.string.length_error_message_username), String.valueOf(login.edt_Username.getError()));
    }

    @Test
    public void wrongPasswordShowsTheServerErrorAndClearsTheForm() {
        // Both account kinds get the same handling of a failed login.
        for (String[] account : new String[][]{{"officer", OFFICER}, {"citizen", CITIZEN}}) {
            Login login = open(new Intent().putExtra("type_of_login", account[0]));
            login.edt_Username.setText(account[1]);
            login.edt_Password.setText("Wrong@123");
            login.chkbx_save_password.setChecked(true);
            login.btn_Login.performClick();
            // The reply is asynchronous; the cleared user name shows it has been handled.
            waitUntil(() -> login.edt_Username.length() == 0);

            // The toast carries the server's message. The password is cleared and the
            // save-password box unticked as well.
            assertEquals("Invalid Authentication.", ShadowToast.getTextOfLatestToast());
            assertEquals("", login.edt_Password.getText().toString());
            assertFalse(login.chkbx_save_password.isChecked());
            assertNull(nextStartedActivity());
        }
    }

    @Test
    public void noNetworkShowsAToastAndSendsNothing() {
        // With no active network, Login refuses before sending anything. The progress dialog isn't
        // left showing, and no officer_userid is saved.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Login login = open(new Intent().putExtra("type_of_login", "officer"));
        login.edt_Username.setText(OFFICER);
        login.edt_Password.setText(OFFICER_PASSWORD);
        login.btn_Login.performClick();

        assertEquals("device is not connected with internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.prodlgProgress.isShowing());
        assertNull(prefs().getString("officer_userid", null));
    }

    @Test
    public void savedPasswordIsFilledInNextTime() {
        String[][] accounts = {{"officer", OFFICER, OFFICER_PASSWORD}, {"citizen", CITIZEN, CITIZEN_PASSWORD},
                {"architect", "divya.iyer", "Divya@123"}};
        for (String[] account : accounts) {
            // After a login through the inherited helper, a new Login of the same kind opens with
            // the name and password filled in and the box ticked.
            login(account[0], account[1], account[2]);
            Login again = open(new Intent().putExtra("type_of_login", account[0]));
            assertEquals(account[1], again.edt_Username.getText().toString());
            assertEquals(account[2], again.edt_Password.getText().toString());
            assertTrue(again.chkbx_save_password.isChecked());
        }
    }

    @Test
    public void showAndHideTogglePasswordMasking() {
        Login login = open(new Intent().putExtra("type_of_login", "officer"));
        // Masked input is the text class plus the password variation; showing the password drops
        // the variation and leaves plain text.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, login.edt_Password.getInputType());
        assertEquals(View.GONE, login.hide.getVisibility());

        // Show and hide swap visibility, so only one of them is on screen at a time.
        login.show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, login.edt_Password.getInputType());
        assertEquals(View.GONE, login.show.getVisibility());
        assertEquals(View.VISIBLE, login.hide.getVisibility());

        login.hide.performClick();
        assertEquals(masked, login.edt_Password.getInputType());
        assertEquals(View.VISIBLE, login.show.getVisibility());
        assertEquals(View.GONE, login.hide.getVisibility());
    }

    /** Clicks a Landing tile and returns the screen it starts. */
    private static Intent clickTile(int id) {
        // A fresh Landing_Screen is built for each tile, so each click starts from a new screen.
        Robolectric.buildActivity(Landing_Screen.class).setup().get().findViewById(id).performClick();
        return nextStartedActivity();
    }

    /**
     * setup runs Login through create and resume with the given intent, so the type_of_login extra
     * decides which kind of login it performs.
     */
    private static Login open(Intent intent) {
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }
}
