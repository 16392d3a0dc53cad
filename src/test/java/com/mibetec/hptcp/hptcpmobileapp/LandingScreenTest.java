package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LandingScreenTest extends PortalTestBase {

    @Test
    public void anotherServerVersionShowsTheUpdatePrompt() {
        portal.appVersion = "2";
        Robolectric.buildActivity(Landing_Screen.class).setup();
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
        settle(1500);
        assertNull(landing.alertDialog);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
