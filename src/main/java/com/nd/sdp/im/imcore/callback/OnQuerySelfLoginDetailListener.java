package com.nd.sdp.im.imcore.callback;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;

import java.util.List;

/**
 * Hears the platforms the account is logged in on, as the server reports them; found through the
 * service loader.
 */
public interface OnQuerySelfLoginDetailListener {

    /**
     * Called with one LoginDetailInfo for each platform the server reports for the account.
     */
    void onQuerySelfLoginDetail(List<LoginDetailInfo> details);
}
