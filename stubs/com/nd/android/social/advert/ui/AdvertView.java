/*
 * Stand-in for the advert SDK's com.nd.android.social.advert.ui.AdvertView (the maker's advert
 * service, not in this tree): an advert slot that has no advert to show, so it stays hidden; the
 * calls of the pages that hold it do nothing.
 */
package com.nd.android.social.advert.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import utils.urlParam.UrlMacroparameterUtils;

public class AdvertView extends FrameLayout {

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Reads the adverts of the slot (module, place). */
    public void refreshAsync(String module, String place) {
    }

    public void setUrlParamValue(UrlMacroparameterUtils.UrlParamValue urlParamValue) {
    }

    public void startPlayAdvert() {
    }

    public void stopPlayAdvert() {
    }
}
