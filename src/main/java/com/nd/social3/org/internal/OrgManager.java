/*
 * Serves the organization API by routing each call to one of three per-instance chain objects
 * (cache, database or HTTP) or straight to the NdUc SDK. Simple reads and writes pass the chain's
 * result through unchanged. The two batch lookups rebuild the chain's list in the caller's id
 * order. SDK-backed methods all follow one pattern: build an OtherParamsBuilder options object,
 * call NdUc.getIOrgManager(), convert the SDK beans with Converter, and turn any NdUcSdkException
 * into an OrgException. Sync status, observers and full resync are not handled here; they go to
 * delegates fetched from the OrgDagger component on every call.
 */
package com.nd.social3.org.internal;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.InstTag;
import com.nd.social3.org.InstTagDimension;
import com.nd.social3.org.InstitutionInfo;
import com.nd.social3.org.LoginResult;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgInfo;
import com.nd.social3.org.OrgNodeInfo;
import com.nd.social3.org.Sync;
import com.nd.social3.org.SyncListener;
import com.nd.social3.org.ThirdAccounts;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.orgsync.IncreaseSyncDelegate;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.OtherParamsBuilder;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrgManager extends DefaultOrgManager {

    /**
     * Handles single and batch lookups of users and nodes by id, in-memory user reads, and updates
     * to the current user's nickname, signature and extension info.
     */
    private OrgCacheChain mCacheChain = new OrgCacheChain();
    /**
     * Handles paged child listings, local user counts and the tag-filtered node and user queries.
     */
    private OrgDatabaseChain mDatabaseChain = new OrgDatabaseChain();
    /**
     * Handles server-side amounts, searches, parent paths, institution info, tags, and the
     * account, password, mobile and email operations.
     */
    private OrgHttpChain mHttpChain = new OrgHttpChain();

    OrgManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The node id is forwarded as given; the one-argument getUserInfo(uid) reaches the same chain
     * method with 0 in its place.
     */
    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfo(optionalNodeId, uid);
    }

    /**
     * Returns users in the order of uids, whatever order the cache chain used. Ids the chain could
     * not resolve are dropped, and repeated ids stay repeated. Example: uids [5, 3, 5, 9] with the
     * chain returning users 3 and 5 gives [user5, user3, user5]. The chain's own list is cleared
     * and refilled in place, so it must be mutable.
     */
    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        List<UserInfo> result = mCacheChain.getUserInfos(uids);
        // Indexes the chain's users by uid; if two share a uid, the later one wins.
        Map<Long, UserInfo> tempMap = new HashMap<>();
        for (UserInfo user : result) {
            tempMap.put(user.getUid(), user);
        }
        // The list is emptied only after every user is in the map, so the rebuild below cannot
        // lose entries.
        result.clear();
        for (Long uid : uids) {
            UserInfo user = tempMap.get(uid);
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    // nodeId 为 0 时直接返回空列表
    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return nodeId == 0 ? new ArrayList<UserInfo>() : mDatabaseChain.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        // This count is read through the database chain, while getUserAmount below asks the HTTP
        // chain, so the two can differ until local data is synced.
        return mDatabaseChain.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return new HashMap<>();
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildUserInfo(nodeId, key, needChildren, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        return mCacheChain.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        // Pages come from the database chain, but getChildNodeCount below asks the HTTP chain, so
        // a page and its total may come from different sources.
        return mDatabaseChain.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean descendant, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildNodeTrees(nodeId, key, descendant, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<Long> getAccountUser(long accountId) throws OrgException, DaoException {
        return mHttpChain.getAccountUser(accountId);
    }

    @Override
    public List<NodePath> getParentNodePaths(long accountId) throws OrgException, DaoException {
        return mHttpChain.getParentNodePaths(accountId);
    }

    /**
     * Resolves in two dependent steps: the current uid comes from the component, its user info is
     * read with node id 0, and that user's org id is then looked up as a node. Any exception from
     * the first lookup stops the second.
     */
    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        // The uid comes from the component, so the result always follows whoever is currently
        // logged in.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        UserInfo userInfo = getUserInfo(0, uid);
        return getNode(userInfo.getOrgId());
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        return mCacheChain.updateCurrentNickName(nickName);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        return mCacheChain.updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        return mCacheChain.updateCurrentSignature(signature);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return mHttpChain.getUserInfoFromNet(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfoFromMemory(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        return mCacheChain.getUserInfoFromMemory(uid, refreshCache);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return mHttpChain.validUser();
    }

    /**
     * Like getUserInfos, this rebuilds the chain's list in the order of nodeIds and drops ids that
     * were not found. Unlike it, repeated ids appear only once. Example: ids [7, 7, 2] with both
     * nodes found gives [node7, node2].
     */
    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> result = mCacheChain.getNodes(nodeIds);
        Map<Long, NodeInfo> tempMap = new HashMap<>();
        for (NodeInfo node : result) {
            tempMap.put(node.getNodeId(), node);
        }
        result.clear();
        for (Long id : nodeIds) {
            NodeInfo node = tempMap.get(id);
            // A repeated id maps to the same NodeInfo object, so contains finds it even without a
            // custom equals. The check scans the list, so cost grows with the square of the result
            // size.
            if (node != null && !result.contains(node)) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        return mHttpChain.getUserParentNodes(uid);
    }

    @Override
    public List<NodeInfo> getOrgNodeList(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException {
        return mDatabaseChain.getOrgNodeList(orgTags, userTags, offset, limit);
    }

    @Override
    public List<UserInfo> getUserList(List<Long> userTags, long orgId, int offset, int limit) throws OrgException {
        return mDatabaseChain.getUserList(userTags, orgId, offset, limit);
    }

    @Override
    public int getOrgUserAmount(List<Long> userTags, long orgId) throws OrgException, DaoException {
        return mDatabaseChain.getOrgUserAmount(userTags, orgId);
    }

    @Override
    public void reSyncAllData() throws OrgException {
        // A full resync goes through the increase-sync delegate, not the Sync delegate that
        // observers and status use.
        IncreaseSyncDelegate increaseSyncDelegate = OrgDagger.instance.getOrgCmp().getIncreaseSyncDelegate();
        increaseSyncDelegate.reSyncAllData();
    }

    @Override
    public void addObserver(SyncListener listener) throws OrgException {
        // Listeners are registered on the component's Sync delegate, the same one getStatus reads,
        // so they see the status changes that getStatus reports.
        Sync sync = OrgDagger.instance.getOrgCmp().getSyncDelegate();
        sync.addObserver(listener);
    }

    @Override
    public void removeObserver(SyncListener listener) throws OrgException {
        Sync sync = OrgDagger.instance.getOrgCmp().getSyncDelegate();
        sync.removeObserver(listener);
    }

    /**
     * Makes two network calls in order. The institution id is fetched through the HTTP chain
     * first, then the target url and HTTP method are posted as form fields to the tag_token
     * endpoint for that institution. The JSON response is returned as a map.
     */
    @Override
    public Map<String, Object> getTagsToken(String url, String method) throws DaoException, OrgException {
        long instId = getInstitutionInfo().getInstId();
        ClientResource cr = new ClientResource("${OrgBaseUrl}/tag_token?inst_id=" + instId);
        cr.addField("url", url);
        cr.addField("http_method", method);
        Map map;
        try {
            String response = cr.post();
            map = JsonUtils.json2map(response);
        } catch (ResourceException e) {
            e.printStackTrace();
            throw new DaoException(e);
        } catch (IOException e) {
            e.printStackTrace();
            map = Collections.emptyMap();
        }
        return map;
    }

    @Override
    public int getStatus() throws OrgException {
        // The delegate is looked up again on each call rather than kept in a field.
        Sync sync = OrgDagger.instance.getOrgCmp().getSyncDelegate();
        return sync.getStatus();
    }

    @Override
    public InstitutionInfo getInstitutionInfo() throws OrgException, DaoException {
        return mHttpChain.getInstitutionInfo();
    }

    @Override
    public UserInfo getUserInfo(long uid) throws OrgException, DaoException {
        // Same as getUserInfo(0, uid).
        return mCacheChain.getUserInfo(0, uid);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(final long sourceUid, final long targetUid, @Nullable final String typeCode) throws OrgException, DaoException {
        return mHttpChain.getIntersections(sourceUid, targetUid, typeCode);
    }

    /**
     * The account and contact operations from here on throw ResourceException from the HTTP chain
     * directly, not OrgException.
     */
    @Override
    public LoginResult updatePassword(final String oldPassword, final String newPassword) throws ResourceException {
        return mHttpChain.updatePassword(oldPassword,newPassword);
    }

    @Override
    public void sendSmsCode(final String identifyCode) throws ResourceException {
        mHttpChain.sendSmsCode(identifyCode);
    }

    @Override
    public void validOldMobile(final String smsCode) throws ResourceException {
        mHttpChain.validOldMobile(smsCode);
    }

    @Override
    public void updateMobile(final String newMobile, final String smsCode, final String countryCode) throws ResourceException {
        mHttpChain.updateMobile(newMobile, smsCode, countryCode);
    }

    @Override
    public void updateEmail(final int emailVerificationMode, final String email, final String emailCode) throws ResourceException {
        mHttpChain.updateEmail(emailVerificationMode, email, emailCode);
    }

    @Override
    public void unbindEmail() throws ResourceException {
        mHttpChain.unbindEmail();
    }

    @Override
    public long getAccountIdByUid() throws ResourceException {
        return mHttpChain.getAccountIdByUid();
    }

    @Override
    public ThirdAccounts getThirdAccounts() throws ResourceException {
        return mHttpChain.getThirdAccounts();
    }

    /**
     * The withRelation flag reaches the SDK only through the options object. The SDK bean is
     * converted before return, so callers never see the SDK Org type.
     */
    @Override
    public OrgInfo getOrgInfo(long orgId, boolean withRelation) throws OrgException {
        try {
            Org org = NdUc.getIOrgManager().getOrgInfo(orgId, OtherParamsBuilder.create().withRelation(withRelation).build());
            return Converter.org2OrgInfo(org);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgInfo> getOrgInfosByOrgIds(List<Long> orgIds, boolean withExt) throws OrgException {
        try{
            // withExt is forwarded as an SDK option, and the whole list is converted in one call.
            List<Org> orgInfos = NdUc.getIOrgManager().getOrgInfos(orgIds, OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.orgList2OrgInfoList(orgInfos);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgInfo> getChildOrgInfos(long orgId, int offset, int limit, boolean needCount, boolean withExt) throws OrgException {
        try{
            // offset and limit go to the SDK as given, and withExt is the only option forwarded.
            List<Org> org = NdUc.getIOrgManager().getChildOrgInfos(orgId, offset, limit, OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.orgList2OrgInfoList(org);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<Long> getAncestorOrgIds(long orgId) throws OrgException {
        try {
            // Ancestor ids are returned as the SDK gives them, with no conversion and null
            // options.
            return NdUc.getIOrgManager().getAncestorOrgIds(orgId, null);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    /**
     * Keeps the SDK's nesting: each inner list of Org is converted on its own and added in order.
     * For example, two ancestor chains from the SDK give two lists of OrgInfo in the same order.
     */
    @Override
    public List<List<OrgInfo>> getAncestorOrgInfos(long orgId, boolean withExt) throws OrgException {
        try {
            List<List<Org>> ancestorOrgInfos = NdUc.getIOrgManager().getAncestorOrgInfos(orgId, OtherParamsBuilder.create().withExt(withExt).build());
            List<List<OrgInfo>> result = new ArrayList<>();
            for (List<Org> orgList : ancestorOrgInfos) {
                result.add(Converter.orgList2OrgInfoList(orgList));
            }
            return result;
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public int getCountOfOrgsWithinInst(long orgId, boolean containDescendant) throws OrgException {
        try {
            return NdUc.getIOrgManager().getCountOfNodesWithinInst(orgId, null);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public int getCountOfUsersWithinOrg(long orgId, boolean containDescendant) throws OrgException {
        try {
            // containDescendant is forwarded as the SDK's descendant option.
            return NdUc.getIOrgManager().getCountOfUsersWithinOrg(orgId, OtherParamsBuilder.create().withDescendant(containDescendant).build());
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public OrgNodeInfo getOrgNodeInfo(long orgId, long nodeId) throws OrgException {
        try {
            // Looks up one node in the given org with null options and converts it to OrgNodeInfo.
            Node node = NdUc.getIOrgManager().getNodeInfo(orgId, nodeId, null);
            return Converter.node2OrgNodeInfo(node);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgNodeInfo> getOrgNodeInfosByIds(long orgId, List<Long> nodeIds, boolean withExt) throws OrgException {
        try {
            List<Node> nodes = NdUc.getIOrgManager().getNodeInfos(orgId, nodeIds, null);
            return Converter.nodeList2OrgNodeInfoList(nodes);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public int getCountOfChildOrgNodesWithinOrg(long orgId, long nodeId) throws OrgException {
        try {
            // Calls the same SDK count as getCountOfOrgNodesWithinOrg, but with null options
            // instead of a descendant flag.
            return NdUc.getIOrgManager().getCountOfNodesWithinOrg(orgId, nodeId, null);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgNodeInfo> getChildOrgNodeInfosWithinOrg(long orgId, long nodeId, int offset, int limit, boolean needCount, boolean withExt) throws OrgException {
        try {
            // offset, limit and withExt are forwarded, and the SDK nodes are converted as one
            // list.
            List<Node> nodes = NdUc.getIOrgManager().getChildNodeInfos(orgId, nodeId, offset, limit, OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.nodeList2OrgNodeInfoList(nodes);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends UserInfo> getUserInfosWithinOrgNode(long orgId, long nodeId, int offset, int limit, boolean needCount, boolean withExt) throws OrgException {
        try {
            // Users in the node come back as SDK User beans and are converted to UserInfo before
            // return.
            List<User> users = NdUc.getIOrgManager().getUserInfosWithinNode(orgId, nodeId, offset, limit, OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.userList2UserInfoList(users);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public int getCountOfOrgNodesWithinOrg(long orgId, long nodeId, boolean needDescendant) throws OrgException {
        try {
            // The same SDK method as getCountOfChildOrgNodesWithinOrg, here with the descendant
            // option set from needDescendant.
            return NdUc.getIOrgManager().getCountOfNodesWithinOrg(orgId, nodeId, OtherParamsBuilder.create().withDescendant(needDescendant).build());
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<Long> getAncestorNodeIdsWithinOrg(long orgId, long nodeId) throws OrgException {
        try {
            // The ancestor node ids come back as the SDK's raw list, with null options.
            return NdUc.getIOrgManager().getAncestorNodeIdsWithinOrg(orgId, nodeId, null);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgNodeInfo> getAncestorOrgNodeInfosWithinOrg(long orgId, long nodeId, boolean withExt) throws OrgException {
        try {
            // withExt is forwarded, and the ancestor nodes are converted as one flat list.
            List<Node> nodes = NdUc.getIOrgManager().getAncestorNodeInfosWithinOrg(orgId, nodeId, OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.nodeList2OrgNodeInfoList(nodes);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public int getCountOfUsersWithinOrgNode(long orgId, long nodeId, boolean containDescendant) throws OrgException {
        try {
            // The SDK call is getCountOfUserWithinNode, with the descendant option set from
            // containDescendant.
            return NdUc.getIOrgManager().getCountOfUserWithinNode(orgId, nodeId, OtherParamsBuilder.create().withDescendant(containDescendant).build());
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgInfo> searchOrgInfosWithinInst(String name, boolean withExt) throws OrgException {
        try {
            List<Org> orgs = NdUc.getIOrgManager().searchOrgWithinInst(name, "", OtherParamsBuilder.create().withExt(withExt).build());
            return Converter.orgList2OrgInfoList(orgs);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends OrgNodeInfo> searchOrgNodeInfosWithinOrg(long orgId, long nodeId, String name, boolean withExt, boolean containsDescendant) throws OrgException {
        try {
            // Both flags are chained onto one builder, so one options object carries the extension
            // and descendant settings.
            List<Node> nodes = NdUc.getIOrgManager().searchNodeWithinOrg(orgId, nodeId, name, OtherParamsBuilder
                    .create().withExt(withExt).withDescendant(containsDescendant).build());
            return Converter.nodeList2OrgNodeInfoList(nodes);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends UserInfo> searchUserInfosWithinOrg(long orgId, long nodeId, String keyword, boolean withExt, boolean containsDescendant) throws OrgException {
        try {
            // keyword goes to the SDK as given, with the same two options as the node search
            // above.
            List<User> users = NdUc.getIOrgManager().searchUserWithinNode(orgId, nodeId, keyword, OtherParamsBuilder
                    .create().withExt(withExt).withDescendant(containsDescendant).build());
            return Converter.userList2UserInfoList(users);
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<? extends InstTag> getTags(int offset, int limit) throws OrgException {
        // Tag definitions are paged through the HTTP chain, but the tag-filtered queries below
        // read through the database chain.
        return mHttpChain.getTags(offset, limit);
    }

    @Override
    public List<OrgNodeInfo> getOrgNodesByTags(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException {
        // Nodes matching both tag lists are paged from the database chain.
        return mDatabaseChain.getOrgNodesByTags(orgTags, userTags, offset, limit);
    }

    @Override
    public List<UserInfo> getUserListByTags(List<Long> userTags, long nodeId, int offset, int limit) throws OrgException {
        // Users matching userTags inside nodeId are paged from the database chain.
        return mDatabaseChain.getUserListByTags(userTags, nodeId, offset, limit);
    }

    @Override
    public int getOrgUserAmountByTags(List<Long> userTags, long orgId) throws OrgException {
        // The count is taken from the database chain for the given org and user tags.
        return mDatabaseChain.getOrgUserAmountByTags(userTags, orgId);
    }

    @Override
    public Map<Long, Integer> getCountsOfUserWithinOrg(List<Long> orgIds, boolean needDescendant) throws OrgException {
        // Per-org user counts come from the HTTP chain, while the per-node counts below come
        // straight from the SDK.
        return mHttpChain.getCountsOfUserWithinOrg(orgIds, needDescendant);
    }

    @Override
    public Map<Long, Integer> getCountsOfUserWithinOrgNode(long orgId, List<Long> nodeIds, boolean needDescendant) throws OrgException {
        try {
            // The SDK map is returned without conversion, so its keys are the node ids the SDK
            // reports.
            return NdUc.getIOrgManager().getCountsOfUserWithinNode(orgId, nodeIds,
                    OtherParamsBuilder.create().withDescendant(needDescendant).build());
        } catch (NdUcSdkException e) {
            throw Converter.NdUcException2OrgException(e);
        }
    }

    @Override
    public List<InstTagDimension> getTagDimensions(int offset, int limit) throws OrgException {
        // Tag dimensions are paged through the HTTP chain with offset and limit as given.
        return mHttpChain.getTagDimensions(offset, limit);
    }
}
