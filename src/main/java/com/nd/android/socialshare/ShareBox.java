package com.nd.android.socialshare;

import android.app.Activity;

import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * The opened share panel: what is shared, and which panel shows first. The outside platforms'
 * panel shows when the share offers them and some are configured; otherwise the panel of the
 * app's own share menus.
 */
public final class ShareBox {

    /** Shows and hides the panels of the share activity. */
    public interface SharePanelListener {
        void showSocialPanel();

        void showMorePanel();

        void dismiss();
    }

    /**
     * One panel at a time: each init replaces all state of the previous panel.
     */
    private static final ShareBox INSTANCE = new ShareBox();

    private UMSocialService mUMSocialService;
    private WbShareHandler mSsoHandler;
    private SharePanelListener mListener;
    private boolean mShowCmpShare;

    private ShareBox() {
    }

    public static ShareBox getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ShareObject shareObject, boolean showSocialShare, boolean showCmpShare,
                     SharePanelListener listener, SocialShareCustomMenu customMenu) {
        // These are built anew for every panel, so they carry this share rather than an earlier
        // one.
        mUMSocialService = new UMSocialService(new SocializeEntity(shareObject));
        mSsoHandler = new WbShareHandler(activity);
        mListener = listener;
        mShowCmpShare = showCmpShare;
        // With no configured platforms, the app's own menus show even when the social share is
        // asked for.
        if (showSocialShare && !SocializeConfig.getSocializeConfig().getPlatforms().isEmpty()) {
            listener.showSocialPanel();
        } else {
            listener.showMorePanel();
        }
    }

    public UMSocialService getUMSocialService() {
        return mUMSocialService;
    }

    /** Reads the Weibo app's answers to the share activity. */
    public WbShareHandler getSsoHandler() {
        return mSsoHandler;
    }

    /** Whether the outside platforms' panel leads on to the app's own share menus. */
    public boolean isShowCmpShare() {
        return mShowCmpShare;
    }

    /** Goes from the outside platforms' panel to the app's own share menus. */
    public void showMorePanel() {
        // Before the first init the listener is null, and this call does nothing.
        if (mListener != null) {
            mListener.showMorePanel();
        }
    }
}
