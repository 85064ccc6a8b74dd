/*
 * Contract between the reward list screen and its presenter. The view receives either a page of
 * reward records or the error that stopped it, and separately either the invitation statistics or
 * their failure.
 */
package com.nd.sdp.android.inviting.list.presenter;

import com.nd.sdp.android.inviting.base.IBaseView;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;

/**
 * @hide
 * 列表接口
 */
public interface UserRewardInfoListCon {

    interface View extends IBaseView{
        /**
         * 展示奖励列表
         * @param newcomerInfoBeanCommonList
         */
        void showList(CommonList<UserRewardInfo> newcomerInfoBeanCommonList);
        /**
         * 显示列表失败
         * @param throwable
         */
        void showError(Throwable throwable);

        void getStatisticsSuccess(InvitationStatisticsInfo invitationStatisticsInfo);
        void getStatisticsFailed(Throwable throwable);
    }
}
