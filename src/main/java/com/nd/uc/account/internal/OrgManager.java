/*
 * Implements the organization query interface by passing every call to one injected
 * OrgApiRepository and adapting its results to the public bean types. The constructor runs the
 * injection, and every method dereferences mOrgApiRepository, so the object is usable only after
 * construction finishes. Lists are copied into new ArrayLists typed with the public interfaces.
 * Per-id count lists are folded into maps, empty ancestor levels are dropped, and the search Pair
 * is rebuilt. Exceptions from the repository pass through unchanged.
 */
package com.nd.uc.account.internal;

import android.util.Pair;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Institution;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.IOrgManager;
import com.nd.uc.account.internal.bean.entity.CountWithNodeIdInternal;
import com.nd.uc.account.internal.bean.entity.CountWithOrgIdInternal;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.bean.entity.OrgInternal;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.di.cmp.DaggerOrgCmp;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.util.CollectionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * <p>
 * 功能描述：部门接口
 * </p>
 *
 */
public class OrgManager implements IOrgManager {

    /**
     * Filled in by the injection in the constructor. It is package-private so injection code in
     * this package can assign it directly.
     */
    @Inject
    OrgApiRepository mOrgApiRepository;

    public OrgManager() {
        // Builds an OrgCmp on the shared ApiRepositoryCmp held by NdUcDagger.instance and injects
        // this object. NdUcDagger.instance must already be set when an OrgManager is created.
        DaggerOrgCmp.builder()
                .apiRepositoryCmp(NdUcDagger.instance.getApiRepositoryCmp())
                .build()
                .inject(this);
        // Boolean.FALSE unboxes to false, so this body never executes; the statement only names
        // the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Institution getInstitutionInfo(String appId) throws NdUcSdkException {
        return mOrgApiRepository.getInstitutionInfo(appId);
    }

    @Override
    public Org getOrgInfo(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        // otherParams is handed to the repository untouched, as in every other method here that
        // takes it.
        return mOrgApiRepository.getOrgInfo(orgId, otherParams);
    }

    @Override
    public List<Org> getOrgInfos(List<Long> orgIds, Map<String, Object> otherParams) throws NdUcSdkException {

        // The copy constructor widens the element type to ArrayList<Org> and gives the caller a
        // list of its own, so later changes to it do not reach the repository's list; a null
        // repository result throws NullPointerException here.
        return new ArrayList<>(mOrgApiRepository.getOrgInfos(orgIds, otherParams));
    }

    @Override
    public List<Org> getChildOrgInfos(long orgId, int offset, int limit,
                                      Map<String, Object> otherParams) throws NdUcSdkException {

        // offset and limit are forwarded unchanged, so paging rules are those of the repository.
        return new ArrayList<>(mOrgApiRepository.getChildOrgInfos(orgId, offset, limit, otherParams));
    }

    @Override
    public List<Long> getAncestorOrgIds(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        // Unlike the list methods around it, this one is not copied, so the caller receives the
        // repository's own list object.
        return mOrgApiRepository.getAncestorOrgIds(orgId, otherParams);
    }

    @Override
    public List<List<Org>> getAncestorOrgInfos(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {

        List<List<OrgInternal>> ancestorOrgInfos = mOrgApiRepository.getAncestorOrgInfos(orgId, otherParams);
        List<List<Org>> result = new ArrayList<>();
        for (List<OrgInternal> item : ancestorOrgInfos) {
            // Inner lists that CollectionsUtil.isEmpty reports as empty are skipped rather than
            // kept. For example, a result [[A], [], [B, C]] becomes [[A], [B, C]], so result can
            // be shorter than the repository's outer list.
            if (!CollectionsUtil.isEmpty(item)) {
                // List<OrgInternal> cannot be added where List<Org> is expected, so each inner
                // list is copied into a new ArrayList<Org>.
                result.add(new ArrayList<Org>(item));
            }
        }
        // Outer order follows the repository's order. An empty repository result yields an empty
        // list, while a null one throws at the for loop.
        return result;
    }

    @Override
    public int getCountOfNodesWithinInst(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        return mOrgApiRepository.getCountOfNodesWithinInst(orgId, otherParams);
    }

    @Override
    public int getCountOfUsersWithinOrg(long orgId, Map<String, Object> otherParams) throws NdUcSdkException {
        return mOrgApiRepository.getCountOfUsersWithinOrg(orgId, otherParams);
    }

    @Override
    public Map<Long, Integer> getCountsOfUserWithinOrg(List<Long> orgIds,
                                                       Map<String, Object> otherParams) throws NdUcSdkException {

        List<CountWithOrgIdInternal> countsOfUserWithinOrg = mOrgApiRepository.getCountsOfUserWithinOrg(orgIds, otherParams);
        // HashMap keeps no order, so callers must look counts up by org id; an id the repository
        // returned no entry for has no key, and get gives null rather than 0.
        Map<Long, Integer> result = new HashMap<>();
        for (CountWithOrgIdInternal value : countsOfUserWithinOrg) {
            // Null entries are skipped, and a repeated org id keeps the last count seen. For
            // example, entries (5,12), null, (7,3), (5,4) give {5=4, 7=3}.
            if (value != null) {
                result.put(value.getOrgId(), value.getCount());
            }
        }

        return result;
    }

    @Override
    public Node getNodeInfo(long orgId, long nodeId,
                            Map<String, Object> otherParams) throws NdUcSdkException {
        return mOrgApiRepository.getNodeInfo(orgId, nodeId, otherParams);
    }

    @Override
    public List<Node> getNodeInfos(long orgId, List<Long> nodeIds,
                                   Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getNodeInfos(orgId, nodeIds, otherParams));
    }

    @Override
    public List<Node> getChildNodeInfos(long orgId, long nodeId, int offset,
                                        int limit, Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getChildNodeInfos(orgId, nodeId, offset, limit, otherParams));
    }

    @Override
    public List<User> getUserInfosWithinNode(long orgId, long nodeId, int offset,
                                             int limit, Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getUserInfosWithinNode(orgId, nodeId, offset, limit, otherParams));
    }

    @Override
    public int getCountOfNodesWithinOrg(long orgId, long nodeId,
                                        Map<String, Object> otherParams) throws NdUcSdkException {

        return mOrgApiRepository.getCountOfNodesWithinOrg(orgId, nodeId, otherParams);
    }

    @Override
    public List<Long> getAncestorNodeIdsWithinOrg(long orgId, long nodeId,
                                                  Map<String, Object> otherParams) throws NdUcSdkException {
        // Returned without copying, like getAncestorOrgIds.
        return mOrgApiRepository.getAncestorNodeIdsWithinOrg(orgId, nodeId, otherParams);
    }

    @Override
    public List<Node> getAncestorNodeInfosWithinOrg(long orgId, long nodeId,
                                                    Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getAncestorNodeInfosWithinOrg(orgId, nodeId, otherParams));
    }

    @Override
    public int getCountOfUserWithinNode(long orgId, long nodeId,
                                        Map<String, Object> otherParams) throws NdUcSdkException {
        return mOrgApiRepository.getCountOfUserWithinNode(orgId, nodeId, otherParams);
    }

    @Override
    public Map<Long, Integer> getCountsOfUserWithinNode(long orgId, List<Long> nodeIds,
                                                        Map<String, Object> otherParams) throws NdUcSdkException {
        List<CountWithNodeIdInternal> countsOfUserWithinOrgNode = mOrgApiRepository.getCountsOfUserWithinNode(orgId, nodeIds, otherParams);
        Map<Long, Integer> result = new HashMap<>();
        // This folds the counts the same way as getCountsOfUserWithinOrg, but keyed by node id.
        // Null entries are skipped, a repeated node id keeps its last count, and ids with no entry
        // are absent from the map.
        for (CountWithNodeIdInternal value : countsOfUserWithinOrgNode) {
            if (value != null) {
                result.put(value.getNodeId(), value.getCount());
            }
        }

        return result;
    }

    @Override
    public User getUserInfo(long userId, Map<String, Object> otherParams) throws NdUcSdkException {
        return mOrgApiRepository.getUserInfo(userId, otherParams);
    }

    @Override
    public List<User> getUserInfos(List<Long> userIds) throws NdUcSdkException {
        // Takes no otherParams, unlike getUserInfo, so no extra options reach the repository for
        // this call.
        return new ArrayList<>(mOrgApiRepository.getUserInfos(userIds));
    }

    @Override
    public List<Org> searchOrgWithinInst(String name, String orgCode,
                                         Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.searchOrgWithinInst(name, orgCode, otherParams));
    }

    @Override
    public List<Node> searchNodeWithinOrg(long orgId, long nodeId,
                                          String name, Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.searchNodeWithinOrg(orgId, nodeId, name, otherParams));
    }

    @Override
    public List<User> searchUserWithinNode(long orgId, long nodeId, String keyword,
                                           Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.searchUserWithinNode(orgId, nodeId, keyword, otherParams));
    }

    @Override
    public Pair<List<Org>, List<Node>> searchNodeWithinInst(String keyword, int offset, int limit,
                                                            Map<String, Object> otherParams) throws NdUcSdkException {
        // android.util.Pair fields are final and typed with the internal classes, so a new Pair
        // holding fresh ArrayList<Org> and ArrayList<Node> is built and then filled.
        Pair<List<OrgInternal>, List<NodeInternal>> internalResult = mOrgApiRepository.searchNodeWithinInst(keyword, offset, limit, otherParams);
        Pair<List<Org>, List<Node>> output = new Pair<>(new ArrayList<Org>(), new ArrayList<Node>());
        // Order within each list is kept; addAll throws NullPointerException if either internal
        // list is null.
        output.first.addAll(internalResult.first);
        output.second.addAll(internalResult.second);
        return output;
    }

    @Override
    public List<User> searchUserWithinInst(String keyword, int offset, int limit,
                                           Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.searchUserWithinInst(keyword, offset, limit, otherParams));
    }

    @Override
    public List<Org> getChildOrgPublicInfos(long orgId, int offset, int limit,
                                            Map<String, Object> otherParams) throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getChildOrgPublicInfos(orgId, offset, limit, otherParams));
    }

    @Override
    public List<Org> getOrgPublicInofs(String type, List<String> code) throws NdUcSdkException {
        // type and code go straight through; this method and getOrgInfosByInstitution take no
        // otherParams.
        return new ArrayList<>(mOrgApiRepository.getOrgPublicInofs(type, code));
    }

    @Override
    public List<Org> getOrgInfosByInstitution() throws NdUcSdkException {
        return new ArrayList<>(mOrgApiRepository.getOrgInfosByInstitution());
    }

}
