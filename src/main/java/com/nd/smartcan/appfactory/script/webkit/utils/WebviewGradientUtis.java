package com.nd.smartcan.appfactory.script.webkit.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Helpers for the title bar that fades in while a web page scrolls, and for pages shown under a
 * hidden or transparent title bar.
 */
public final class WebviewGradientUtis {

    private static final String TAG = "WebviewGradientUtis";
    /** Page parameter: how far (part of the page's view height, 0..1] the bar takes to fade in. */
    public static final String KEY_DIVIDING_INDEX = "_maf_navigationbar_opaque_dividing_index";
    private static final float DEFAULT_DIVIDING_INDEX = 1.0F;

    private WebviewGradientUtis() {
    }

    /**
     * Lets the page content start at the top of the screen, under the title bar, instead of below
     * it (the content view is placed below the bar in a RelativeLayout).
     */
    public static void setGradientWebview(View content) {
        if (content == null) {
            return;
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Views whose layout params are not RelativeLayout params are left as they are.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            // removeRule is available from API 17. Dropping the BELOW rule and the top margin puts
            // the content at the parent's top.
            relativeParams.removeRule(RelativeLayout.BELOW);
            relativeParams.topMargin = 0;
            // The params are set again so the changed rules take effect on the next layout.
            content.setLayoutParams(relativeParams);
        }
    }

    /**
     * The scroll distance, in pixels, at which the title bar is fully shown.
     *
     * @param webView       the page's view
     * @param dividingIndex the part of the view's height (0..1]
     * @return the distance, or -1 when the view has no height yet
     */
    public static int calculateGradientDivideHeight(View webView, float dividingIndex) {
        if (webView == null || dividingIndex <= 0) {
            return -1;
        }
        int height = webView.getHeight();
        // getHeight is 0 until the view has been laid out, hence -1 then.
        if (height <= 0) {
            return -1;
        }
        // Indexes above 1 are capped: a height of 1200 with index 0.25 gives 300, and with 1.5
        // gives 1200.
        return Math.round(height * Math.min(dividingIndex, 1.0F));
    }

    /**
     * The fading distance asked for by the page parameters, as a part of the page's view height;
     * 1 when not given or not a number in (0, 1].
     */
    public static float getGradientDevidingParam(Bundle params) {
        if (params == null) {
            return DEFAULT_DIVIDING_INDEX;
        }
        String value = params.getString(KEY_DIVIDING_INDEX);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_DIVIDING_INDEX;
        }
        try {
            float index = Float.parseFloat(value.trim());
            // NaN fails both comparisons and falls back to 1, as do "0" and negative values.
            if (index > 0 && index <= 1) {
                return index;
            }
        } catch (NumberFormatException e) {
            Logger.w(TAG, "dividing index is not a number: " + value);
        }
        return DEFAULT_DIVIDING_INDEX;
    }
}
