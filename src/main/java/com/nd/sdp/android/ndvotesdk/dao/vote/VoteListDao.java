package com.nd.sdp.android.ndvotesdk.dao.vote;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.android.ndvotesdk.VirtualOrgHelper;
import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfoList;
import com.nd.sdp.android.ndvotesdk.dao.BasicRestDao;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票列表的loader
 */
public class VoteListDao extends BasicRestDao<VoteInfo> {
    @Override
    protected String getResourceUri() {
        // Every request builds its own URI from VoteRequireUrl, so this base resource URI is not
        // used by the methods shown here.
        return null;
    }

    /**
     * 获取投票列表
     * @param bizContextId 请求上下文ID
     * @param scopeType 作用范围
     * @param scopeId 作用范围内id，为空时不作为查询条件
     * @param bizType 业务类型
     * @param status 投票状态
     * @param offset 偏移
     * @param limit 限制
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    public VoteInfoList getVoteList(String bizContextId, int scopeType, String scopeId, String bizType, int status,
                                           int offset, int limit, long orgId, long virtualOrgId) throws DaoException {
        StringBuffer sb = new StringBuffer(VoteRequireUrl.getResourceUri("votes"));
        // The ${name} placeholders are filled from the map passed to get(), so every placeholder
        // added here needs a map entry under the same key.
        sb.append("?$count=true&$offset=${offset}&$limit=${limit}&status=${status}&scope_type=${scopeType}");
        Map<String, Object> map = new HashMap<>();
        map.put("offset",offset);
        map.put("limit",limit);
        map.put("status", status);
        map.put("scopeType", scopeType);
        // Optional filters are appended only when non-empty, so an empty or null bizType or
        // scopeId drops that condition from the query.
        if (!TextUtils.isEmpty(bizType)) {
            sb.append("&biz_type=${bizType}");
            map.put("bizType", bizType);
        }
        if (!TextUtils.isEmpty(scopeId)) {
            sb.append("&scope_id=${scopeId}");
            map.put("scopeId", scopeId);
        }

        // The org parameters are added after the query string is complete; callers without an org
        // pass -1 for both.
        String url = VirtualOrgHelper.addVirtualOrg(sb.toString(), orgId, virtualOrgId);

        return get(url, map, VoteInfoList.class, getOptions(bizContextId));
    }

    /**
     * 获取资源库投票列表
     *
     * @param bizContextId  请求上下文ID
     * @param status        投票状态
     * @param category      分类id
     * @param offset        偏移
     * @param limit         限制
     * @param rangeRoleType 管理范围，为空时不传入
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    public VoteInfoList getVoteList(String bizContextId, int status, String category,
                                    int offset, int limit, String rangeRoleType) throws DaoException {
        StringBuffer sb = new StringBuffer(VoteRequireUrl.getResourceUri("votes/range"));
        // The range_role_type placeholder and its map entry are added only
        // when rangeRoleType is non-empty.
        sb.append("?$count=true&$offset=${offset}&$limit=${limit}&status=${status}&type=${type}");
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("status", status);
        map.put("type", category);
        if(!StringUtils.isEmpty(rangeRoleType)){
            sb.append("&range_role_type=${range_role_type}");
            map.put("range_role_type", rangeRoleType);
        }
        return get(sb.toString(), map, VoteInfoList.class, getOptions(bizContextId));
    }

    /**
     * 获取加入的投票列表
     * @param bizContextId 请求上下文ID
     * @param offset 偏移
     * @param limit 限制
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    public VoteInfoList getUserJoinVoteList(String bizContextId, int offset, int limit,
                                                   long orgId, long virtualOrgId) throws DaoException {
        String uri = VoteRequireUrl.getResourceUri("votes/user_votes") + "?$count=true&$offset=${offset}&$limit=${limit}";
        String url = VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId);
        Map<String, Object> map = new HashMap<>();
        map.put("offset",offset);
        map.put("limit",limit);

        return get(url, map, VoteInfoList.class, getOptions(bizContextId));
    }

    /**
     * 根据投票ID列表查询投票列表
     * @param bizContextId 请求上下文ID
     * @param voteIdList 投票ID列表
     * @param orgId orgId
     * @param virtualOrgId 虚拟组织ID
     * @return 投票列表
     * @throws DaoException 抛出异常
     */
    public VoteInfoList getVoteListByIds(String bizContextId, List<String> voteIdList,
                                                long orgId, long virtualOrgId) throws DaoException {
        String uri = VoteRequireUrl.getResourceUri("votes/infos");
        String url = VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId);

        // The ids are sent in the request body as {"object_ids": [...]}, not as query parameters.
        return post(url, new VoteIds(voteIdList), null, new TypeReference<VoteInfoList>() {

        }, getOptions(bizContextId));
    }

    /**
     * 投票ID列表参数
     */
    private static class VoteIds {

        VoteIds(List<String> ids) {
            this.ids = ids;
        }

        /**
         * The JSON key comes from this annotation, so renaming the field does not change the
         * request body.
         */
        @JsonProperty("object_ids")
        public List<String> ids; // 投票ID列表
    }
}
