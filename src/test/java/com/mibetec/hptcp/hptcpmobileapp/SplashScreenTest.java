package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends PortalTestBase {

    @Test
    public void opensLandingScreenAfterItsDelayAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.logo).getAnimation());
        assertNotNull(splash.findViewById(R.id.govt_of_hp).getAnimation());

        assertNull(nextStartedActivity());
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);

        assertEquals(Landing_Screen.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
