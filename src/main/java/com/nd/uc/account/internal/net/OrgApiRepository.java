/*
 * Answers organization-directory queries (institution, orgs, nodes, users, counts and searches) by
 * delegating to five request helpers and normalizing what they return. Flags read from the
 * caller's extra-parameter map become booleans, with absent keys meaning false, and are passed
 * positionally to each helper. Where a helper returns a response wrapper, a null wrapper or a null
 * item list becomes a new empty list, so those callers get a non-null list. Institution-scoped
 * methods first resolve the id through getInstId, which adds an institution lookup to each such
 * call. The batch methods built from single lookups loop, making one request per id.
 */
package com.nd.uc.account.internal.net;

import android.util.Pair;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.CountWithNodeIdInternal;
import com.nd.uc.account.internal.bean.entity.CountWithOrgIdInternal;
import com.nd.uc.account.internal.bean.entity.InstitutionInternal;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.bean.entity.OrgInternal;
import com.nd.uc.account.internal.bean.entity.UserInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseCountWithNodeIdList;
import com.nd.uc.account.internal.bean.response.org.ResponseIdList;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeListWithCount;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgList;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgListWithCount;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgsList;
import com.nd.uc.account.internal.bean.response.org.ResponseUserList;
import com.nd.uc.account.internal.bean.response.org.ResponseUserListWithCount;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.request.institution.InstitutionApi;
import com.nd.uc.account.internal.net.request.node.NodeApi;
import com.nd.uc.account.internal.net.request.organization.OrgApi;
import com.nd.uc.account.internal.net.request.search.SearchApi;
import com.nd.uc.account.internal.net.request.user.UserApi;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;
import com.nd.uc.account.internal.util.ParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 组织目录的接口：机构、组织、节点、用户与搜索。其它参数（OtherParamsBuilder）给出 with_ext、with_tag、
 * with_relation、descendant、force_net 等；机构内的查询用本应用所属的机构。
 */
public class OrgApiRepository {
    private static final String TAG = OrgApiRepository.class.getSimpleName();

    /**
     * Each repository creates its own helpers along with itself; under the caching component they
     * live as long as the repository does.
     */
    private final NodeApi mNodeApi = new NodeApi();
    private final SearchApi mSearchApi = new SearchApi();
    private final OrgApi mOrgApi = new OrgApi();
    private final InstitutionApi mInstitutionApi = new InstitutionApi();
    private final UserApi mUserApi = new UserApi();

    /**
     * Missing keys count as false; for example, {with_tag: true} makes with_tag true and every
     * other flag false.
     */
    private static boolean flag(Map<String, Object> otherParams, String key) {
        return ParamUtil.getBoolean(otherParams, key, false);
    }

    /**
     * Swaps a null list for a new mutable empty one, so callers can iterate or add without a null
     * check.
     */
    private static <T> List<T> items(List<T> items) {
        return items == null ? new ArrayList<T>() : items;
    }

    public InstitutionInternal getInstitutionInfo(String appId) throws NdUcSdkException {
        // The helper's answer is returned as is, without the null-to-empty handling used
        // elsewhere.
        return mInstitutionApi.getInstitutionInfo(appId);
    }

    /**
     * 本应用所属机构的 id
     */
    private long getInstId() throws NdUcSdkException {
        // Looks up the institution for the app id held by the global NdUcDagger common component,
        // so that component must be set up before any institution-scoped query. A null institution
        // becomes an NdUcSdkException rather than an id of 0.
        InstitutionInternal institution = getInstitutionInfo(NdUcDagger.instance.getCommonCmp().getAppId());
        if (institution == null) {
            throw new NdUcSdkException("no institution for this app");
        }
        return institution.getInstId();
    }

    public OrgInternal getOrgInfo(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Flags go in the order relation, tag, force_net here; other helper calls use different
        // orders, so each call must be matched to its helper's signature.
        return mOrgApi.getOrgInfo(orgId, flag(otherParams, "with_relation"), flag(otherParams, "with_tag"),
                flag(otherParams, "force_net"));
    }

    public List<OrgInternal> getOrgInfos(List<Long> orgIds, Map<String, Object> otherParams) throws NdUcSdkException {
        List<OrgInternal> result = new ArrayList<>();
        // One request per id, in list order. Duplicates are fetched twice, the first failure
        // aborts the whole batch with nothing returned, and a null id fails when unboxed to long.
        for (Long orgId : orgIds) {
            result.add(getOrgInfo(orgId, otherParams));
        }
        return result;
    }

    public List<OrgInternal> getChildOrgInfos(long orgId, int offset, int limit, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Flag order here is tag then relation, the reverse of getOrgInfo, and the seventh
        // argument is always false.
        ResponseOrgListWithCount response = mOrgApi.getChildOrgInfos(getInstId(), orgId, offset, limit,
                flag(otherParams, "with_tag"), flag(otherParams, "with_relation"), false, flag(otherParams, "with_ext"),
                flag(otherParams, "force_net"));
        return response == null ? new ArrayList<OrgInternal>() : items(response.getItems());
    }

    public List<OrgInternal> getChildOrgPublicInfos(long orgId, int offset, int limit, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Only relation and force_net come from the caller; with_tag and with_ext are not read
        // here.
        ResponseOrgListWithCount response = mOrgApi.getChildOrgPublicInfos(getInstId(), orgId, offset, limit,
                flag(otherParams, "with_relation"), false, flag(otherParams, "force_net"));
        return response == null ? new ArrayList<OrgInternal>() : items(response.getItems());
    }

    public List<List<OrgInternal>> getAncestorOrgInfos(long orgId, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Each item of the answer is one chain of ancestor orgs; a null answer gives an empty
        // outer list, not a list holding an empty chain.
        ResponseOrgsList response = mOrgApi.getAncestorOrgInfos(getInstId(), orgId, flag(otherParams, "with_ext"),
                flag(otherParams, "force_net"));
        return response == null ? new ArrayList<List<OrgInternal>>() : items(response.getItems());
    }

    /**
     * 第一条祖先组织链上各组织的 id
     */
    public List<Long> getAncestorOrgIds(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        List<Long> ids = new ArrayList<>();
        List<List<OrgInternal>> chains = getAncestorOrgInfos(orgId, otherParams);
        // Only the first chain counts: for example, chains [[org 1, org 2], [org 3]] give [1, 2],
        // while no chains or a null first chain give an empty list.
        if (!chains.isEmpty() && chains.get(0) != null) {
            for (OrgInternal org : chains.get(0)) {
                ids.add(org.getOrgId());
            }
        }
        return ids;
    }

    public List<OrgInternal> getOrgInfosByInstitution() throws NdUcSdkException {
        // Takes no flags; the institution id is the only input.
        ResponseOrgList response = mInstitutionApi.getOrgInfosByInstitution(getInstId());
        return response == null ? new ArrayList<OrgInternal>() : items(response.getItems());
    }

    /**
     * 按组织代码（或类型给出的其它标识）查组织的公开信息
     */
    public List<OrgInternal> getOrgPublicInofs(String type, List<String> codes) throws NdUcSdkException {
        ClientResource cr = new ClientResource("${BaseUrl}/public/organizations/actions/query");
        try {
            // The body is a JSON object such as {"type": type, "codes": ["a", "b"]}, sent as a
            // single field. A failure while building the JSON is caught with the network errors
            // and converted the same way.
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("codes", new JSONArray(codes));
            cr.addField(body.toString());
            ResponseOrgList response = cr.post(ResponseOrgList.class);
            return response == null ? new ArrayList<OrgInternal>() : items(response.getItems());
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.resourceException2NdUcSdkException(e);
        }
    }

    /**
     * 组织内的节点数（其它参数 descendant 为真时含所有下级）
     */
    public int getCountOfNodesWithinInst(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Delegates with node id 0 and the caller's org id; no institution lookup happens here.
        return getCountOfNodesWithinOrg(orgId, 0, otherParams);
    }

    public int getCountOfNodesWithinOrg(long orgId, long nodeId, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // The helper's count is narrowed to int by the cast; descendant and force_net come from
        // the extra parameters.
        return (int) mNodeApi.getCountOfNodesWithinOrg(orgId, nodeId, flag(otherParams, "descendant"),
                flag(otherParams, "force_net")).getCount();
    }

    public int getCountOfUsersWithinOrg(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Delegates to the node count with node id 0.
        return getCountOfUserWithinNode(orgId, 0, otherParams);
    }

    public int getCountOfUserWithinNode(long orgId, long nodeId, Map<String, Object> otherParams)
            throws NdUcSdkException {
        return (int) mNodeApi.GetCountOfUsersWithinNode(orgId, nodeId, flag(otherParams, "descendant"),
                flag(otherParams, "force_net")).getCount();
    }

    public List<CountWithOrgIdInternal> getCountsOfUserWithinOrg(List<Long> orgIds, Map<String, Object> otherParams)
            throws NdUcSdkException {
        List<CountWithOrgIdInternal> result = new ArrayList<>();
        // One request per org: for example, ids [5, 7] make two calls and give [(5, count of 5),
        // (7, count of 7)] in that order.
        for (Long orgId : orgIds) {
            result.add(new CountWithOrgIdInternal(orgId, getCountOfUsersWithinOrg(orgId, otherParams)));
        }
        return result;
    }

    public List<CountWithNodeIdInternal> getCountsOfUserWithinNode(long orgId, List<Long> nodeIds,
                                                                   Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Unlike the per-org variant, all node ids go in one request, and force_net is not passed.
        ResponseCountWithNodeIdList response = mNodeApi.getCountsOfUserWithinNode(orgId, nodeIds,
                flag(otherParams, "descendant"));
        return response == null ? new ArrayList<CountWithNodeIdInternal>() : items(response.getItems());
    }

    public NodeInternal getNodeInfo(long orgId, long nodeId, Map<String, Object> otherParams) throws NdUcSdkException {
        return mNodeApi.getNodeInfo(orgId, nodeId, flag(otherParams, "with_tag"), flag(otherParams, "force_net"));
    }

    public List<NodeInternal> getNodeInfos(long orgId, List<Long> nodeIds, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Only with_ext is read; with_tag and force_net play no part in this batch call.
        ResponseNodeList response = mNodeApi.getNodeInfos(orgId, nodeIds, flag(otherParams, "with_ext"));
        return response == null ? new ArrayList<NodeInternal>() : items(response.getItems());
    }

    public List<NodeInternal> getChildNodeInfos(long orgId, long nodeId, int offset, int limit,
                                                Map<String, Object> otherParams) throws NdUcSdkException {
        // The seventh argument is fixed at false; tag, ext and force_net come from the caller.
        ResponseNodeListWithCount response = mNodeApi.getChildNodes(orgId, nodeId, offset, limit,
                flag(otherParams, "with_tag"), flag(otherParams, "with_ext"), false, flag(otherParams, "force_net"));
        return response == null ? new ArrayList<NodeInternal>() : items(response.getItems());
    }

    public List<UserInternal> getUserInfosWithinNode(long orgId, long nodeId, int offset, int limit,
                                                     Map<String, Object> otherParams) throws NdUcSdkException {
        // tags is passed as a string and defaults to empty when absent.
        ResponseUserListWithCount response = mNodeApi.getUserInfosWithinNode(orgId, nodeId, offset, limit,
                ParamUtil.getString(otherParams, "tags", ""), flag(otherParams, "with_ext"),
                flag(otherParams, "with_tag"), false, flag(otherParams, "force_net"));
        return response == null ? new ArrayList<UserInternal>() : items(response.getItems());
    }

    public List<Long> getAncestorNodeIdsWithinOrg(long orgId, long nodeId, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Returns ids only; a null answer or item list gives an empty list.
        ResponseIdList response = mNodeApi.getAncestorNodeIdsWithinOrg(orgId, nodeId, flag(otherParams, "force_net"));
        return response == null ? new ArrayList<Long>() : items(response.getItems());
    }

    public List<NodeInternal> getAncestorNodeInfosWithinOrg(long orgId, long nodeId, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ResponseNodeList response = mNodeApi.getAncestorOrgNodeInfosWithinOrg(orgId, nodeId,
                flag(otherParams, "with_ext"), flag(otherParams, "force_net"));
        return response == null ? new ArrayList<NodeInternal>() : items(response.getItems());
    }

    public UserInternal getUserInfo(long userId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Flag order is ext, tag, force_net.
        return mUserApi.getUserInfo(userId, flag(otherParams, "with_ext"), flag(otherParams, "with_tag"),
                flag(otherParams, "force_net"));
    }

    public List<UserInternal> getUserInfos(List<Long> userIds) throws NdUcSdkException {
        List<UserInternal> result = new ArrayList<>();
        for (Long userId : userIds) {
            // Uses an empty map, so every flag is false for each user; as in getOrgInfos, one
            // failure aborts the batch.
            result.add(getUserInfo(userId, Collections.<String, Object>emptyMap()));
        }
        return result;
    }

    public List<OrgInternal> searchOrgWithinInst(String name, String orgCode, Map<String, Object> otherParams)
            throws NdUcSdkException {
        ResponseOrgList response = mSearchApi.searchOrgWithinInst(getInstId(), name, orgCode,
                flag(otherParams, "with_ext"), flag(otherParams, "force_net"));
        return response == null ? new ArrayList<OrgInternal>() : items(response.getItems());
    }

    public List<NodeInternal> searchNodeWithinOrg(long orgId, long nodeId, String name, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Reads ext, descendant and force_net, in that order.
        ResponseNodeList response = mSearchApi.searchNodeWithinOrg(orgId, nodeId, name, flag(otherParams, "with_ext"),
                flag(otherParams, "descendant"), flag(otherParams, "force_net"));
        return response == null ? new ArrayList<NodeInternal>() : items(response.getItems());
    }

    public List<UserInternal> searchUserWithinNode(long orgId, long nodeId, String keyword,
                                                   Map<String, Object> otherParams) throws NdUcSdkException {
        ResponseUserList response = mSearchApi.searchUserWithinNode(orgId, nodeId, keyword,
                flag(otherParams, "with_ext"), flag(otherParams, "descendant"), flag(otherParams, "force_net"));
        return response == null ? new ArrayList<UserInternal>() : items(response.getItems());
    }

    public Pair<List<OrgInternal>, List<NodeInternal>> searchNodeWithinInst(String keyword, int offset, int limit,
                                                                            Map<String, Object> otherParams)
            throws NdUcSdkException {
        // Returns a pair of org and node matches; tag_filter defaults to empty.
        Pair<List<OrgInternal>, List<NodeInternal>> result = mSearchApi.searchNodeWithinInst(getInstId(), keyword,
                ParamUtil.getString(otherParams, "tag_filter", ""), offset, limit, flag(otherParams, "with_ext"),
                flag(otherParams, "force_net"));
        // A null answer becomes a pair of two new empty lists; a non-null pair is returned as is,
        // with whatever lists it holds.
        return result == null ? new Pair<List<OrgInternal>, List<NodeInternal>>(new ArrayList<OrgInternal>(),
                new ArrayList<NodeInternal>()) : result;
    }

    public List<UserInternal> searchUserWithinInst(String keyword, int offset, int limit,
                                                   Map<String, Object> otherParams) throws NdUcSdkException {
        // org_code and tag_filter both default to an empty string; offset and limit are forwarded
        // unchanged.
        ResponseUserList response = mSearchApi.searchUserWithinInst(getInstId(), keyword,
                ParamUtil.getString(otherParams, "org_code", ""), ParamUtil.getString(otherParams, "tag_filter", ""),
                offset, limit, flag(otherParams, "with_ext"), flag(otherParams, "force_net"));
        return response == null ? new ArrayList<UserInternal>() : items(response.getItems());
    }
}
