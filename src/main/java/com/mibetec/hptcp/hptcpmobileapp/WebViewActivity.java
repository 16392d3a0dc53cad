package com.mibetec.hptcp.hptcpmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;

/**
 * Shows a portal page: posts the "pageData" extra to Url.strWebViewUrl + "pageUrl", titled with
 * "pageHeader".
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("pageHeader"));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.postUrl(Url.strWebViewUrl + getIntent().getStringExtra("pageUrl"),
                getIntent().getStringExtra("pageData").getBytes());
    }
}
