/*
 * Contract for showing an anchor's profile: the presenter requests it and hands the view either
 * the profile or a failure message.
 */
package com.nd.sdp.live.core.list.presenter;

import com.nd.sdp.live.core.list.bean.AnchorUser;

/**
 * 主播信息：主播的资料（昵称、性别、签名、年龄、地区）与关注数
 */
public interface LiveAnchorContract {

    interface View {
        void setAnchorUserInfo(AnchorUser anchorUser);

        void loadAnchorUserFail(String message);

        /** Whether the view may still be shown to. */
        default boolean canOperateView() {
            // Default lets every view that doesn't override this always receive callbacks.
            return true;
        }
    }

    interface Presenter {
        void requestAnchorUserInfo();

        void destroy();
    }
}
