package com.nd.sdp.android.ndvotesdk.service;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 投票列表服务接口
 */
public interface IVoteListService {
    /**
     * 获取投票列表
     * @param bizContextId 请求上下文ID
     * @param offset 偏移量
     * @param limit 限制
     * @return 投票列表信息
     * @throws DaoException 异常抛出
     */
    VoteInfoList getVoteList(String bizContextId, int offset, int limit) throws DaoException ;

    /**
     * 获取投票列表
     * @param bizContextId 请求上下文ID
     * @param status 投票状态
     * @param offset 偏移
     * @param limit 限制
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getVoteList(String bizContextId, int status, int offset, int limit) throws DaoException;

    /**
     * 获取投票列表
     * @param bizContextId 请求上下文ID
     * @param scopeType 作用范围
     * @param scopeId 作用范围内id
     * @param bizType 业务类型
     * @param offset 偏移
     * @param limit 限制
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getVoteList(String bizContextId, int scopeType, String scopeId, String bizType, int status,
                             int offset, int limit) throws DaoException;

    /**
     * 获取投票列表
     * @param bizContextId 请求上下文ID
     * @param scopeType 作用范围
     * @param scopeId 作用范围内id
     * @param bizType 业务类型
     * @param offset 偏移
     * @param limit 限制
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getVoteList(String bizContextId, int scopeType, String scopeId, String bizType, int status,
                             int offset, int limit, long orgId, long virtualOrgId) throws DaoException;

    /**
     * 获取资源库投票列表
     *
     * @param bizContextId 请求上下文ID
     * @param offset       偏移量
     * @param limit        限制
     * @param category     分类
     * @param status       投票状态
     * @param rangeRoleType 管理范围
     * @return 资源库投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getVoteList(String bizContextId, int offset, int limit, String category, int status, String rangeRoleType) throws DaoException;

    /**
     * 获取加入的投票列表
     * @param bizContextId 请求上下文ID
     * @param offset 偏移量
     * @param limit 限制
     * @return 加入的投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getUserJoinVoteList(String bizContextId, int offset, int limit) throws DaoException;

    /**
     * 获取加入的投票列表
     * @param bizContextId 请求上下文ID
     * @param offset 偏移量
     * @param limit 限制
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 加入的投票列表
     * @throws DaoException 抛出异常
     */
    VoteInfoList getUserJoinVoteList(String bizContextId, int offset, int limit, long orgId, long virtualOrgId) throws DaoException;

    /**
     * 根据投票ID列表查询投票列表
     * @param bizContextId 请求上下文ID
     * @param voteIdList 投票ID列表
     * @return 投票列表信息
     * @throws DaoException 异常抛出
     */
    VoteInfoList getVoteListByIds(String bizContextId, List<String> voteIdList) throws DaoException;

    /**
     * 根据投票ID列表查询投票列表
     * @param bizContextId 请求上下文ID
     * @param voteIdList 投票ID列表
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 投票列表信息
     * @throws DaoException 异常抛出
     */
    VoteInfoList getVoteListByIds(String bizContextId, List<String> voteIdList, long orgId, long virtualOrgId) throws DaoException;
}
