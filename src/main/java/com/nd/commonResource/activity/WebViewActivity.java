package com.nd.commonResource.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * A web page in a plain web view (the address in the "url" extra); it also tells which addresses
 * are web pages (http or https).
 */
public class WebViewActivity extends Activity {

    public static final String KEY_URL = "url";

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only http and https count. Other schemes, and addresses with no scheme, are refused.
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        // A missing or refused address leaves the page blank instead of loading it.
        if (isValidUrl(url)) {
            webView.loadUrl(url);
        }
    }
}
