package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * Starts the requests of one context: an image by address or by drawable resource.
 */
public final class Loader {

    private final Context mContext;
    private final Monet mMonet;

    Loader(Context context, Monet monet) {
        mContext = context;
        mMonet = monet;
    }

    public RequestBuilder load(String url) {
        // Resource id 0 is passed, but it is not read: whenever the url is not null, the request
        // loads by address.
        return new RequestBuilder(mContext, mMonet, url, 0);
    }

    public RequestBuilder load(@DrawableRes int resId) {
        // A null url makes the request load resId.
        return new RequestBuilder(mContext, mMonet, null, resId);
    }
}
