package com.nd.social3.org.internal;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users and nodes kept in memory: a miss reads the user from the UC service, the node from the
 * synced tree or else as an organisation from the UC service.
 */
final class OrgCacheChain {

    /**
     * Entries stay until replaced and nothing here removes them. The service is asked only on a
     * miss or when refreshCache is set.
     */
    private final Map<Long, UserInfoInternal> mUsers = new ConcurrentHashMap<>();
    private final Map<Long, NodeInfo> mNodes = new ConcurrentHashMap<>();

    /**
     * optionalNodeId is not used; the user is the same whichever node asks.
     */
    UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        UserInfoInternal user = mUsers.get(uid);
        return user != null ? user : fetchUser(uid);
    }

    /** The users found, in any order; ids that cannot be read are left out. */
    List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        List<UserInfo> result = new ArrayList<>();
        // uids must hold no null element. Unboxing it throws a NullPointerException, which is not
        // caught below.
        for (Long uid : uids) {
            try {
                // Read failures are swallowed, so the result may be shorter than uids, with no
                // sign of which ids were dropped.
                result.add(getUserInfo(0, uid));
            } catch (DaoException | OrgException e) {
                // an id the service does not know is left out
            }
        }
        return result;
    }

    NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        NodeInfo node = mNodes.get(nodeId);
        if (node != null) {
            return node;
        }
        // The synced tree is asked before the service. A node found either way is kept in mNodes,
        // and later changes to it are not seen here.
        OrgNodeInfoInternal synced = OrgDagger.instance.getOrgCmp().getIncreaseSyncDelegate().findNode(nodeId);
        if (synced != null) {
            node = Converter.orgNode2NodeInfo(synced);
        } else {
            Organization org = UCManager.getInstance().getOrganizationById(nodeId);
            if (org == null) {
                throw new OrgException("no node " + nodeId);
            }
            node = Converter.organization2NodeInfo(org);
        }
        mNodes.put(nodeId, node);
        return node;
    }

    /** The nodes found, in any order; ids that cannot be read are left out. */
    List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> result = new ArrayList<>();
        for (Long nodeId : nodeIds) {
            try {
                result.add(getNode(nodeId));
            } catch (DaoException | OrgException e) {
                // an id the service does not know is left out
            }
        }
        return result;
    }

    /** The user kept in memory, null when not read yet. */
    UserInfo getUserInfoFromMemory(long uid) {
        return mUsers.get(uid);
    }

    /**
     * With refreshCache the service is read and the cached entry replaced. Otherwise a miss gives
     * null and causes no read.
     */
    UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        return refreshCache ? fetchUser(uid) : getUserInfoFromMemory(uid);
    }

    UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nick_name", nickName);
        return updateCurrentUser(fields);
    }

    UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("signature", signature);
        return updateCurrentUser(fields);
    }

    UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        // The whole org_exinfo is sent, so the current ext info is read first and extInfo laid
        // over it. Keys in extInfo win, and "realm" is never sent back.
        Map<String, Object> orgExInfo = new HashMap<>(getUserInfo(0, currentUid()).getExtInfo());
        orgExInfo.remove("realm");
        orgExInfo.putAll(extInfo);
        Map<String, Object> fields = new HashMap<>();
        fields.put("org_exinfo", orgExInfo);
        return updateCurrentUser(fields);
    }

    /** Sends the changed fields of the signed-in user (PATCH {BaseUrl}/users/{uid}) and reads the user again. */
    private UserInfo updateCurrentUser(Map<String, Object> fields) throws OrgException, DaoException {
        // The user is read again after the PATCH, so the cache holds the service's copy rather
        // than the fields just sent.
        OrgRest.send(ClientResource.METHOD_PATCH, OrgRest.UC + "/users/" + currentUid(), fields);
        return fetchUser(currentUid());
    }

    private long currentUid() throws OrgException {
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        // A uid of 0 or less means no one is signed in.
        if (uid <= 0) {
            throw new OrgException("not signed in");
        }
        return uid;
    }

    private UserInfo fetchUser(long uid) throws OrgException, DaoException {
        User user = UCManager.getInstance().getUserById(uid, null);
        UserInfoInternal info = Converter.user2UserInfo(user);
        if (info == null) {
            throw new OrgException("no user " + uid);
        }
        // The signature comes from the additional properties, not from the converter. When it is
        // missing, null is set, clearing any earlier value.
        Object signature = user.getAdditionalProperties() == null ? null : user.getAdditionalProperties().get("signature");
        info.setSignature(signature == null ? null : String.valueOf(signature));
        mUsers.put(uid, info);
        return info;
    }
}
