package com.nd.hy.elearnig.certificate.sdk.view.base.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;

/**
 * A web page of the certificates: for "key_html_type" goods, the post's tracking of the parcel
 * "express_number" (page of the settings' server "certificate_express", key "url").
 */
public class EleCtfWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Any other type leaves the page blank.
        if (HtmlAddressVo.GOODS_TYPE.equals(getIntent().getSerializableExtra("key_html_type"))) {
            String page = EleConfigPropertyUtils.getServerHost("certificate_express", "url");
            Object expressNumber = getIntent().getSerializableExtra("express_number");
            webView.loadUrl(Uri.parse(page).buildUpon()
                    .appendQueryParameter("express_number", String.valueOf(expressNumber)).build().toString());
        }
    }
}
