/*
 * Checks that WebViewActivity posts the pageData extra to the portal page named by pageUrl, uses
 * pageHeader as its title and enables JavaScript. A custom WebView shadow, registered with
 * @Config, records postUrl's arguments in static fields that the test reads once setup has run.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = WebViewActivityTest.PostRecordingWebView.class)
public class WebViewActivityTest extends PortalTestBase {

    /** Robolectric's WebView does not record postUrl; this one does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read them without reaching the shadow instance; they keep the
         * last posted values.
         */
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void postsThePageDataToThePageAndShowsTheHeaderAsTitle() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("pageUrl", "searchUID")
                .putExtra("pageData", "txtAppStatus=UID260003")
                .putExtra("pageHeader", "Application Status")).setup().get();

        assertEquals("Application Status", web.getTitle().toString());
        // PortalTestBase pointed Url.strWebViewUrl at the local portal, so the expected URL
        // carries this test's port.
        assertEquals(Url.strWebViewUrl + "searchUID", PostRecordingWebView.postedUrl);
        assertEquals("txtAppStatus=UID260003", new String(PostRecordingWebView.postedData));
        assertTrue(((WebView) web.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
    }
}
