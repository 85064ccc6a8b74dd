package com.nd.rj.common.incrementalupdates.serverinterface;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * What a version check asks the release service: the app (id and product), its version code and
 * MD5, and where the service is. The address is the global HTTP argument {@link #UPGRADE_URL_KEY}
 * when it is set (a custom address); else the built-in one, outer or inner net.
 */
public class CheckUpgradeParam {

    /** Global HTTP argument: the release service's address, e.g. "http://host/v2/app". */
    public static final String UPGRADE_URL_KEY = "IncrementalUpgradeUrl";

    private final int mAppId;
    private final String mProduct;
    private final int mCurVer;
    private final String mCurMd5;
    private final boolean mIsOuterNet;
    private String mUrl;

    public CheckUpgradeParam(int appId, String product, int curVer, String curMd5, boolean isOuterNet) {
        mAppId = appId;
        mProduct = product;
        mCurVer = curVer;
        mCurMd5 = curMd5;
        mIsOuterNet = isOuterNet;
        // The custom address is read once, at construction; setting the global argument later does
        // not change this param.
        Object url = GlobalHttpConfig.getArgument(UPGRADE_URL_KEY);
        mUrl = url == null ? null : url.toString();
    }

    public boolean isObjectValid() {
        // An app id of 0 or less makes the param invalid; a version code of 0 is allowed.
        return mAppId > 0 && mCurVer >= 0;
    }

    public boolean isCustomUrl() {
        // Null or "" means the built-in address, outer or inner net by isOuterNet.
        return !TextUtils.isEmpty(mUrl);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public boolean isOuterNet() {
        return mIsOuterNet;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getProduct() {
        // Never null: a missing product reads as an empty one.
        return mProduct == null ? "" : mProduct;
    }

    public int getCurVer() {
        return mCurVer;
    }

    public String getCurMd5() {
        return mCurMd5;
    }
}
