package com.elsavia.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.core.HtmlZipChecker;

import java.io.File;

/**
 * Shows a web page: the customer-service page unpacked from the html zip, or a given url.
 */
public class ProxyWebActivity extends Activity {

    public static void start(Activity activity, boolean customerService) {
        File page = new File(HtmlZipChecker.getHtmlDir(activity), customerService ? "kf.html" : "index.html");
        start(activity, "file://" + page.getAbsolutePath());
    }

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ProxyWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
