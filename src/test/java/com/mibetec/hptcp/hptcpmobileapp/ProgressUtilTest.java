/*
 * Checks that ProgressUtil.showProgressBar lays an overlay holding a centred, indeterminate
 * ContentLoadingProgressBar over the activity's content without moving the screen's own layout
 * from index 0, and that hideProgressBar hides that bar.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mibetec.hptcp.hptcpmobileapp.utils.ProgressUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProgressUtilTest extends PortalTestBase {

    @Test
    public void showLaysACentredBarOverTheScreenAndHideHidesThatBar() {
        Landing_Screen activity = Robolectric.buildActivity(Landing_Screen.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);

        // Two rounds: the second show adds a further overlay at content index 2, so each call
        // builds its own bar rather than showing the hidden one again.
        for (int shown = 1; shown <= 2; shown++) {
            ProgressUtil.showProgressBar(activity);
            ContentLoadingProgressBar bar = (ContentLoadingProgressBar) ((ViewGroup) content.getChildAt(shown)).getChildAt(0);
            assertSame(screen, content.getChildAt(0));
            assertTrue(bar.isIndeterminate());
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(RelativeLayout.TRUE,
                    ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

            ProgressUtil.hideProgressBar(activity);
            assertSame(screen, content.getChildAt(0));
            assertEquals(View.GONE, bar.getVisibility());
        }
    }
}
