package com.nd.hy.android.lesson.core.player.reader.html5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.lesson.core.model.PlatformResource;

/**
 * Shows a course document that is a web page (an HTML5 document, or a page of vector graphics
 * when the resource's extra data says "is_svg_type"): the resource's title over its address.
 */
public class WebViewActivity extends FragmentActivity {

    /**
     * Keys of the start intent; the resource travels as Serializable, so its extra values must be
     * serializable too.
     */
    public static final String EXTRA_RESOURCE = "platform_resource";
    public static final String EXTRA_ONLINE = "online";

    /** Opens the resource's address; an online one is read from its host, another from local files. */
    public static void start(Activity activity, PlatformResource platformResource, boolean online) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_RESOURCE, platformResource);
        intent.putExtra(EXTRA_ONLINE, online);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_lesson_activity_doc_web);
        PlatformResource resource = (PlatformResource) getIntent().getSerializableExtra(EXTRA_RESOURCE);
        ((TextView) findViewById(R.id.tv_doc_title)).setText(resource.getTitle());
        WebView webView = (WebView) findViewById(R.id.wv_doc);
        WebSettings settings = webView.getSettings();
        // JavaScript is on for every document, online or local.
        settings.setJavaScriptEnabled(true);
        // File access only for a local copy; a missing online flag counts as online, so files stay
        // closed.
        settings.setAllowFileAccess(!getIntent().getBooleanExtra(EXTRA_ONLINE, true));
        // Only a stored Boolean true turns this on; the text "true" or a missing key does not.
        if (Boolean.TRUE.equals(resource.getExData().get("is_svg_type"))) {
            // vector pages are fitted to the screen
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        // Loaded as given: whether it points to a host or a local file is the caller's choice,
        // matching the online flag.
        webView.loadUrl(resource.getUrlLocation());
    }
}
