package com.nd.sdp.android.invitsdk;

import com.nd.sdp.android.invitsdk.dao.AppConfigDao;
import com.nd.sdp.android.invitsdk.dao.CheckDao;
import com.nd.sdp.android.invitsdk.dao.InvitationCodeDao;
import com.nd.sdp.android.invitsdk.dao.InvitationNewRewardDao;
import com.nd.sdp.android.invitsdk.dao.InvitationStatisticsInfoDao;
import com.nd.sdp.android.invitsdk.dao.RewardTaskInfoDao;
import com.nd.sdp.android.invitsdk.dao.ShortUrlDao;
import com.nd.sdp.android.invitsdk.dao.UserRewardInfoDao;
import com.nd.sdp.android.invitsdk.entity.AppConfig;
import com.nd.sdp.android.invitsdk.entity.CheckResult;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.InvitationCode;
import com.nd.sdp.android.invitsdk.entity.InvitationNewReward;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.android.invitsdk.entity.RewardTaskInfo;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Single-instance facade; each call creates a new DAO and may block on it, so calls belong off the
 * UI thread.
 */
public enum InviteSdkManager {

    INSTANCE;

    /**
     * 获取未读激励金额
     *
     * @param lastSearchTime lastSearchTime
     * @return 未读激励金额
     * @throws DaoException DaoException
     */
    public int getUnReadCount(long lastSearchTime) throws DaoException {
        InvitationNewRewardDao dao = new InvitationNewRewardDao();
        InvitationNewReward newReward = dao.getUnread(lastSearchTime);

        if (newReward != null) {
            return newReward.getNewReward();
        }
        return 0;
    }

    /**
     * 校验被邀请码
     *
     * @param code code
     * @throws DaoException DaoException
     */
    public void verify(String code) throws DaoException {
        InvitationCodeDao dao = new InvitationCodeDao();
        dao.verify(code);
    }

    /**
     * 验证是否被邀请的接口
     *
     * @return true 代表已填邀请码 false 代表未填邀请码
     * @throws DaoException DaoException
     */
    public boolean check() throws DaoException {
        CheckDao dao = new CheckDao();
        CheckResult checkResult = dao.check();
        return checkResult != null && checkResult.isInvited();

    }

    /**
     * 获取我的邀请码
     *
     * @param uid uid
     * @return 邀请码
     * @throws DaoException DaoException
     */
    public String getMyCode(long uid) throws DaoException {
        InvitationCodeDao dao = new InvitationCodeDao();
        InvitationCode invitationCode = dao.getInvitationCode(uid);
        return invitationCode == null ? "" : invitationCode.getInvitationCode();
    }

    /**
     * 获取基础配置
     * @return RewardTaskInfo
     * @throws DaoException DaoException
     */
    public RewardTaskInfo getConfig() throws DaoException {
        RewardTaskInfoDao dao = new RewardTaskInfoDao();
        return dao.getConfig();
    }

    /**
     * 获取邀请激励情况
     * @return InvitationStatisticsInfo
     * @throws DaoException DaoException
     */
    public InvitationStatisticsInfo getStatistics() throws DaoException {
        InvitationStatisticsInfoDao dao = new InvitationStatisticsInfoDao();
        return dao.getInvitationStatistics();
    }

    /**
     * 获取全部好友邀请功勋
     * @param pageNum pageNum
     * @param pageSize pageSize
     * @return CommonList<UserRewardInfo>
     * @throws DaoException DaoException
     */
    public CommonList<UserRewardInfo> getRewardInfos(int pageNum, int pageSize) throws DaoException {
        UserRewardInfoDao dao = new UserRewardInfoDao();
        return dao.getMyReward(pageNum, pageSize);
    }

    /**
     * 获取AppConfig
     * @param appMafAcceptLanguage appMafAcceptLanguage
     * @return AppConfig
     * @throws DaoException DaoException
     */
    public AppConfig getAppConfig(String appMafAcceptLanguage) throws DaoException {
        AppConfigDao dao = new AppConfigDao();
        return dao.getAppConfig(appMafAcceptLanguage);
    }

    /**
     * getShortUrl
     * @param url url
     * @return short url
     * @throws DaoException DaoException
     */
    public String getShortUrl(String url) throws DaoException{
        ShortUrlDao dao = new ShortUrlDao();
        return dao.getUrl(url);
    }

}
