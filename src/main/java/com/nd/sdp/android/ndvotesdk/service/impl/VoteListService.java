/*
 * Serves vote lists by calling VoteListDao and, for the two general list queries, filling each
 * returned VoteInfo with the user fetched in one batch from VoteUserDao. The shorter overloads
 * only add fixed defaults and pass through to the fullest overload of the same kind. The
 * joined-vote and by-ID queries return the DAO result unchanged, with no user lookup. Each
 * instance owns one DAO, and getInstance hands out a shared one.
 */
package com.nd.sdp.android.ndvotesdk.service.impl;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteUser;
import com.nd.sdp.android.ndvotesdk.dao.vote.VoteListDao;
import com.nd.sdp.android.ndvotesdk.dao.vote.VoteUserDao;
import com.nd.sdp.android.ndvotesdk.service.IVoteListService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 投票列表服务实现
 */
public class VoteListService implements IVoteListService {
    /**
     * Each service instance creates its own DAO, so the shared instance and any separately
     * constructed one do not share a DAO.
     */
    private VoteListDao mVoteDao = new VoteListDao();

    public VoteListService() {
    }

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE, so the shared
     * service is built lazily on first use.
     */
    private static class SingletonHolder {
        public static final VoteListService INSTANCE = new VoteListService();
    }

    public static VoteListService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public VoteInfoList getVoteList(String bizContextId, int offset, int limit) throws DaoException {

        // Fills in status 3 and goes on to the four-argument overload, which adds the remaining
        // defaults.
        return getVoteList(bizContextId, 3, offset, limit);
    }

    @Override
    public VoteInfoList getVoteList(String bizContextId, int status, int offset, int limit) throws DaoException {

        // Uses scope type 1 and empty scopeId and bizType; the DAO leaves empty values out of the
        // query string, so the request carries no scope_id or biz_type filter.
        return getVoteList(bizContextId, 1, "", "", status, offset, limit);
    }

    @Override
    public VoteInfoList getVoteList(String bizContextId, int scopeType, String scopeId, String bizType, int status,
                                    int offset, int limit) throws DaoException {

        // Passes -1 for both org IDs, the same values the other shorter overloads use.
        return getVoteList(bizContextId, scopeType, scopeId, bizType, status, offset, limit, -1, -1);
    }

    @Override
    public VoteInfoList getVoteList(String bizContextId, int scopeType, String scopeId, String bizType, int status,
                                    int offset, int limit, long orgId, long virtualOrgId) throws DaoException {
        VoteInfoList voteInfoList = mVoteDao.getVoteList(bizContextId, scopeType, scopeId, bizType, status, offset, limit,
                orgId, virtualOrgId);

        // A null DAO result is passed on as null rather than turned into an empty list.
        if (voteInfoList == null) {
            return null;
        }

        List<VoteInfo> voteInfoArrayList = voteInfoList.getItems();
        // With no items there is nothing to enrich, so the user lookup is skipped and the list is
        // returned as is.
        if (null == voteInfoArrayList || voteInfoArrayList.isEmpty()) {
            return voteInfoList;
        }

        // 将用户信息复制给item
        int size = voteInfoArrayList.size();
        // IDs are collected in item order with duplicates kept: items with uids 7, 7, 9 give [7,
        // 7, 9], and all are looked up in a single batch call.
        List<Long> userIdList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            VoteInfo item = voteInfoArrayList.get(i);
            userIdList.add(item.getUid());
        }
        Map<Long, VoteUser> userInfoMap = VoteUserDao.getUserList(userIdList);
        for (int i = 0; i < size; i++) {
            VoteInfo item = voteInfoArrayList.get(i);
            long uid = item.getUid();
            // The long uid is boxed to Long to match the map key; a uid missing from the map sets
            // the item's user to null.
            VoteUser voteUser = userInfoMap.get(uid);
            item.setUser(voteUser);
        }

        return voteInfoList;
    }

    @Override
    public VoteInfoList getVoteList(String bizContextId, int offset, int limit, String category, int status, String rangeRoleType) throws DaoException {
        // The DAO takes its arguments in a different order (status, category, offset, limit) from
        // this method's signature, so they are reordered here.
        VoteInfoList voteInfoList = mVoteDao.getVoteList(bizContextId, status, category, offset, limit, rangeRoleType);

        if (voteInfoList == null) {
            return null;
        }

        List<VoteInfo> voteInfoArrayList = voteInfoList.getItems();
        if (null == voteInfoArrayList || voteInfoArrayList.isEmpty()) {
            return voteInfoList;
        }

        // 将用户信息复制给item
        int size = voteInfoArrayList.size();
        List<Long> userIdList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            VoteInfo item = voteInfoArrayList.get(i);
            userIdList.add(item.getUid());
        }
        Map<Long, VoteUser> userInfoMap = VoteUserDao.getUserList(userIdList);
        for (int i = 0; i < size; i++) {
            VoteInfo item = voteInfoArrayList.get(i);
            long uid = item.getUid();
            VoteUser voteUser = userInfoMap.get(uid);
            item.setUser(voteUser);
        }

        return voteInfoList;
    }

    @Override
    public VoteInfoList getUserJoinVoteList(String bizContextId, int offset, int limit) throws DaoException {
        return getUserJoinVoteList(bizContextId, offset, limit, -1, -1);
    }

    @Override
    public VoteInfoList getUserJoinVoteList(String bizContextId, int offset, int limit, long orgId, long virtualOrgId) throws DaoException {

        // Joined-vote results are returned without filling in user information.
        return mVoteDao.getUserJoinVoteList(bizContextId, offset, limit, orgId, virtualOrgId);
    }

    @Override
    public VoteInfoList getVoteListByIds(String bizContextId, List<String> voteIdList) throws DaoException {
        return getVoteListByIds(bizContextId, voteIdList, -1, -1);
    }

    @Override
    public VoteInfoList getVoteListByIds(String bizContextId, List<String> voteIdList, long orgId, long virtualOrgId)
            throws DaoException {
        // Results from the ID lookup are returned without filling in user information.
        return mVoteDao.getVoteListByIds(bizContextId, voteIdList, orgId, virtualOrgId);
    }
}
