package com.nd.android.socialshare.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The outside platforms (other apps) the share panel offers. None of their SDKs is in this build,
 * so the list is empty and the panel goes straight to the app's own share menus.
 */
public class SocializeConfig {

    private static final SocializeConfig INSTANCE = new SocializeConfig();

    /**
     * The list is mutable but never filled here, and an empty list makes ShareBox show the
     * own-menus panel.
     */
    private final List<String> mPlatforms = new ArrayList<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public List<String> getPlatforms() {
        return mPlatforms;
    }
}
