/*
 * Checks that the splash screen animates its logo and title, starts no screen at first, and later
 * opens Landing_Screen and finishes.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends PortalTestBase {

    @Test
    public void opensLandingScreenAfterItsDelayAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Non-null animations show that both views were given one during setup.
        assertNotNull(splash.findViewById(R.id.logo).getAnimation());
        assertNotNull(splash.findViewById(R.id.govt_of_hp).getAnimation());

        assertNull(nextStartedActivity());
        // the splash's thread finishes it right after it starts Landing_Screen
        waitUntil(splash::isFinishing);
        assertEquals(Landing_Screen.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
