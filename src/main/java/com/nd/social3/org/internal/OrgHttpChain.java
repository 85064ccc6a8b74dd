/*
 * Serves counts, searches, ancestor paths and account operations by calling the organisation and
 * UC REST services on each request. Tree walks are built from two private reads: node fetches one
 * node, and descendants walks /children breadth-first. As a result, getNodeAmount, the searches
 * and getCountsOfUserWithinOrg make one request per node visited. Account operations go through
 * account, which targets the signed-in user's UC path and turns DaoException into
 * ResourceException, while the organisation reads wrap DaoException in OrgException or let it
 * through. Small nested types hold the JSON of institutions, tags and dimensions and the computed
 * node paths.
 */
package com.nd.social3.org.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.InstTag;
import com.nd.social3.org.InstTagDimension;
import com.nd.social3.org.InstitutionInfo;
import com.nd.social3.org.LoginResult;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.ThirdAccounts;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts, searches and account operations read live from the services: the organisation tree
 * under ${OrgBaseUrl} (/nodes/{id}, /nodes/{id}/children, /nodes/{id}/users, /institutions,
 * /tags, /tag_dimensions) and the signed-in account under the UC service's ${BaseUrl}.
 */
final class OrgHttpChain {

    /**
     * Prefix for node URLs, to which ids are appended. For example, the users of node 12 are at
     * NODES + 12 + "/users".
     */
    private static final String NODES = OrgRest.ORG + "/nodes/";

    long getUserAmount(long nodeId) throws DaoException {
        // One request to the node's /users resource; getCountsOfUserWithinOrg adds the
        // descendants' counts itself.
        return OrgRest.count(NODES + nodeId + "/users");
    }

    long getChildNodeCount(long nodeId) throws DaoException {
        return OrgRest.count(NODES + nodeId + "/children");
    }

    /** Every node under the node, at any depth. */
    long getNodeAmount(long nodeId) throws DaoException {
        // Walks the whole subtree with one children request per visited node; the node itself is
        // not counted.
        return descendants(nodeId).size();
    }

    /** Users of the node (and of the nodes below it when needChildren) whose name holds key. */
    List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws DaoException {
        List<Long> nodeIds = new ArrayList<>();
        // The node itself comes first, then its descendants in breadth-first order, so matches
        // come out grouped by node in that order.
        nodeIds.add(nodeId);
        if (needChildren) {
            for (OrgNodeInfoInternal node : descendants(nodeId)) {
                nodeIds.add(node.getNodeId());
            }
        }
        List<UserInfo> found = new ArrayList<>();
        for (Long id : nodeIds) {
            // Users are matched node by node without merging, so a user returned for two nodes
            // appears twice.
            for (UserInfoInternal user : OrgRest.list(NODES + id + "/users", UserInfoInternal.class)) {
                // The match is case-insensitive on real name or nick name. For example, key "li"
                // matches real name "Li Wei", and a null key matches nothing.
                if (holds(user.getRealName(), key) || holds(user.getNickName(), key)) {
                    found.add(user);
                }
            }
        }
        // Paging happens after the whole search, so offset counts matches only.
        return OrgRest.slice(found, offset, limit);
    }

    /** Child nodes (or all nodes below when descendant) whose name holds key. */
    List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean descendant, int offset, int limit) throws DaoException {
        // With descendant set, all levels come from the breadth-first walk; otherwise only the
        // direct children are read, in one request.
        List<OrgNodeInfoInternal> nodes = descendant ? descendants(nodeId)
                : OrgRest.list(NODES + nodeId + "/children", OrgNodeInfoInternal.class);
        List<OrgNodeInfoInternal> found = new ArrayList<>();
        for (OrgNodeInfoInternal node : nodes) {
            if (holds(node.getNodeName(), key)) {
                found.add(node);
            }
        }
        return OrgRest.slice(Converter.orgNodeList2NodeInfoList(found), offset, limit);
    }

    /** The ids of the node's ancestors, its parent first. */
    List<Long> getParentNodes(long nodeId) throws DaoException {
        List<Long> parents = new ArrayList<>();
        long parentId = node(nodeId).getParentId();
        // Climbs one node request at a time until a parent id of 0 or less. The contains check
        // ends the loop on a repeated id: parents 5, then 3, then 5 again stop with [5, 3].
        while (parentId > 0 && !parents.contains(parentId)) {
            parents.add(parentId);
            parentId = node(parentId).getParentId();
        }
        return parents;
    }

    Map<String, Object> getNodeExtraInfo(long nodeId) throws DaoException {
        Map<String, Object> extInfo = node(nodeId).getExtInfo();
        // A node without ext_info gives a new empty map, so callers need no null check.
        return extInfo == null ? new HashMap<String, Object>() : extInfo;
    }

    /** The users (uids) of an account. */
    List<Long> getAccountUser(long accountId) throws DaoException {
        List<Long> uids = new ArrayList<>();
        for (UserInfoInternal user : OrgRest.list(OrgRest.UC + "/accounts/" + accountId + "/users", UserInfoInternal.class)) {
            // Only the uid of each user the account holds is kept.
            uids.add(user.getUid());
        }
        return uids;
    }

    /** For each node of the user, its path of node names from the root ("root/dept"). */
    List<NodePath> getParentNodePaths(long uid) throws OrgException, DaoException {
        List<NodePath> paths = new ArrayList<>();
        for (List<NodeInfo> chain : getUserParentNodes(uid)) {
            StringBuilder path = new StringBuilder();
            for (NodeInfo node : chain) {
                // Names are joined with "/" and no leading slash, so the chain [School, Grade 1]
                // gives "School/Grade 1".
                path.append(path.length() == 0 ? "" : "/").append(node.getNodeAlias());
            }
            // The path is keyed by the last node of the chain, the node the user is in. Every
            // chain from getUserParentNodes holds at least that node.
            paths.add(new Path(chain.get(chain.size() - 1).getNodeId(), path.toString()));
        }
        return paths;
    }

    UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        // Reads the UC service on every call; a user that converts to null becomes an
        // OrgException.
        UserInfo user = Converter.user2UserInfo(UCManager.getInstance().getUserById(uid, null));
        if (user == null) {
            throw new OrgException("no user " + uid);
        }
        return user;
    }

    /** Valid when the signed-in user can be read from the service. */
    ValidInfo validUser() throws OrgException {
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        boolean valid;
        try {
            // A uid of 0 or less (no one signed in) is invalid without any request, and a
            // DaoException from the read also counts as invalid.
            valid = uid > 0 && getUserInfoFromNet(uid) != null;
        } catch (DaoException e) {
            valid = false;
        }
        // Copied into a final local so that the anonymous ValidInfo can capture it.
        final boolean result = valid;
        return new ValidInfo() {
            @Override
            public boolean isValid() {
                return result;
            }
        };
    }

    /** For each node the user is in, the nodes from the root down to it. */
    List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        UserInfo user = getUserInfoFromNet(uid);
        List<List<NodeInfo>> chains = new ArrayList<>();
        // The node items can only be read from the internal user type, so any other type yields an
        // empty list.
        if (!(user instanceof UserInfoInternal)) {
            return chains;
        }
        for (NodeItem item : ((UserInfoInternal) user).getNodeItems()) {
            List<NodeInfo> chain = new ArrayList<>();
            if (item.isOrg()) {
                // An organisation item is a root, so its chain is that one node.
                chain.add(Converter.orgNode2NodeInfo(node(item.getNodeId())));
            } else {
                List<Long> ids = getParentNodes(item.getNodeId());
                // Parents arrive parent-first, so they are reversed to root-first and the item's
                // own node is appended. For example, department 9 under 4 under organisation 1
                // gives [1, 4, 9].
                Collections.reverse(ids);
                ids.add(item.getNodeId());
                for (Long id : ids) {
                    // One node request per entry in the chain.
                    chain.add(Converter.orgNode2NodeInfo(node(id)));
                }
            }
            chains.add(chain);
        }
        return chains;
    }

    InstitutionInfo getInstitutionInfo() throws OrgException, DaoException {
        // Asks for a page holding one institution; an empty answer raises OrgException rather than
        // returning null.
        List<Institution> institutions = OrgRest.page(OrgRest.ORG + "/institutions", Institution.class, 0, 1);
        if (institutions.isEmpty()) {
            throw new OrgException("no institution");
        }
        return institutions.get(0);
    }

    /** The node chains the two users share: for each pair of their chains, the common part from the root. */
    List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, String typeCode) throws OrgException, DaoException {
        List<List<NodeInfo>> result = new ArrayList<>();
        // The target's chains are read once, and each source chain is compared with each of them.
        List<List<NodeInfo>> targetChains = getUserParentNodes(targetUid);
        for (List<NodeInfo> source : getUserParentNodes(sourceUid)) {
            for (List<NodeInfo> target : targetChains) {
                List<NodeInfo> common = new ArrayList<>();
                // Walks both chains from the root while the node ids agree, and stops at the first
                // difference or at the end of the shorter chain.
                for (int i = 0; i < Math.min(source.size(), target.size())
                        && source.get(i).getNodeId() == target.get(i).getNodeId(); i++) {
                    // With a typeCode, only common nodes of that type are kept, and a null
                    // typeCode keeps all of them. For example, source [1, 4, 9] and target [1, 4,
                    // 7] give [1, 4].
                    if (typeCode == null || typeCode.equals(((NodeInfoInternal) source.get(i)).getNodeType())) {
                        common.add(source.get(i));
                    }
                }
                // Pairs of chains that share no kept node add nothing.
                if (!common.isEmpty()) {
                    result.add(common);
                }
            }
        }
        return result;
    }

    LoginResult updatePassword(String oldPassword, String newPassword) throws ResourceException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("old_password", oldPassword);
        fields.put("new_password", newPassword);
        // The service's answer is kept so that the new access token can be read from it later.
        final Map<String, Object> answer = account(ClientResource.METHOD_PUT, "/password", fields);
        return new LoginResult() {
            @Override
            public long getUid() {
                // Reads the current uid when getUid is called, not at the time the password
                // changed.
                return currentUid();
            }

            @Override
            public String getAccessToken() {
                Object token = answer.get("access_token");
                // A missing token gives null; any other value is turned into text.
                return token == null ? null : String.valueOf(token);
            }
        };
    }

    void sendSmsCode(String identifyCode) throws ResourceException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("identify_code", identifyCode);
        // The answer is dropped, and a failure surfaces only as ResourceException.
        account(ClientResource.METHOD_POST, "/sms_codes", fields);
    }

    void validOldMobile(String smsCode) throws ResourceException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("sms_code", smsCode);
        account(ClientResource.METHOD_POST, "/mobile_validations", fields);
    }

    void updateMobile(String newMobile, String smsCode, String countryCode) throws ResourceException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("mobile", newMobile);
        fields.put("sms_code", smsCode);
        fields.put("country_code", countryCode);
        account(ClientResource.METHOD_PUT, "/mobile", fields);
    }

    void updateEmail(int emailVerificationMode, String email, String emailCode) throws ResourceException {
        Map<String, Object> fields = new HashMap<>();
        fields.put("email", email);
        fields.put("verification_mode", emailVerificationMode);
        fields.put("email_code", emailCode);
        account(ClientResource.METHOD_PUT, "/email", fields);
    }

    void unbindEmail() throws ResourceException {
        // Sends an empty body to the same /email path that updateEmail uses.
        account(ClientResource.METHOD_PUT, "/email", new HashMap<String, Object>());
    }

    long getAccountIdByUid() throws ResourceException {
        // An empty path makes this a GET of the signed-in user's own record.
        Object accountId = account(ClientResource.METHOD_GET, "", null).get("account_id");
        // A missing or non-numeric account_id gives 0.
        return accountId instanceof Number ? ((Number) accountId).longValue() : 0;
    }

    ThirdAccounts getThirdAccounts() throws ResourceException {
        final List<String> types = new ArrayList<>();
        try {
            for (Map<?, ?> item : OrgRest.list(OrgRest.UC + "/users/" + currentUid() + "/third_accounts", Map.class)) {
                // Each item's "type" is turned into text through String.valueOf, so a missing type
                // becomes "null".
                types.add(String.valueOf(item.get("type")));
            }
        } catch (DaoException e) {
            // Converted with its status and message, so this method throws the same exception type
            // as the other account calls.
            throw new ResourceException(e.getStatus(), e.getMessage());
        }
        return new ThirdAccounts() {
            @Override
            public List<String> getTypes() {
                return types;
            }
        };
    }

    List<? extends InstTag> getTags(int offset, int limit) throws OrgException {
        try {
            return OrgRest.page(OrgRest.ORG + "/tags", Tag.class, offset, limit);
        } catch (DaoException e) {
            throw new OrgException(e);
        }
    }

    List<InstTagDimension> getTagDimensions(int offset, int limit) throws OrgException {
        try {
            // Copied into a list typed by the interface to match the return type.
            return new ArrayList<InstTagDimension>(OrgRest.page(OrgRest.ORG + "/tag_dimensions", Dimension.class, offset, limit));
        } catch (DaoException e) {
            throw new OrgException(e);
        }
    }

    /** For each organisation (its root node), its users, and those below it when needDescendant. */
    Map<Long, Integer> getCountsOfUserWithinOrg(List<Long> orgIds, boolean needDescendant) throws OrgException {
        Map<Long, Integer> counts = new HashMap<>();
        try {
            for (Long orgId : orgIds) {
                // The root's own count is taken first. With needDescendant, each node below adds
                // its count at one request per node: an organisation with 3 users and children
                // holding 2 and 4 gives 9, or 3 without descendants. A failure on any node throws,
                // and no partial map is returned.
                long count = getUserAmount(orgId);
                if (needDescendant) {
                    for (OrgNodeInfoInternal node : descendants(orgId)) {
                        count += getUserAmount(node.getNodeId());
                    }
                }
                counts.put(orgId, (int) count);
            }
        } catch (DaoException e) {
            throw new OrgException(e);
        }
        return counts;
    }

    private OrgNodeInfoInternal node(long nodeId) throws DaoException {
        // One GET of the node, converted to the internal node bean.
        return OrgRest.convert(OrgRest.get(NODES + nodeId), OrgNodeInfoInternal.class);
    }

    private List<OrgNodeInfoInternal> descendants(long nodeId) throws DaoException {
        List<OrgNodeInfoInternal> result = new ArrayList<>();
        List<Long> pending = new ArrayList<>();
        pending.add(nodeId);
        while (!pending.isEmpty()) {
            // Breadth-first: ids are taken from the front of pending and their children are added
            // at the back, so the result lists nodes level by level, without the start node.
            for (OrgNodeInfoInternal child : OrgRest.list(NODES + pending.remove(0) + "/children", OrgNodeInfoInternal.class)) {
                result.add(child);
                pending.add(child.getNodeId());
            }
        }
        return result;
    }

    /** A call on the signed-in user under the UC service ({BaseUrl}/users/{uid}{path}). */
    private Map<String, Object> account(int method, String path, Map<String, Object> fields) throws ResourceException {
        // The uid is read at call time, and path is appended to the user's URL, with "" for the
        // user record itself.
        String uri = OrgRest.UC + "/users/" + currentUid() + path;
        try {
            // A GET sends no body; every other method sends fields.
            return method == ClientResource.METHOD_GET ? OrgRest.get(uri) : OrgRest.send(method, uri, fields);
        } catch (DaoException e) {
            throw new ResourceException(e.getStatus(), e.getMessage());
        }
    }

    private static long currentUid() {
        return OrgDagger.instance.getOrgCmp().getCurrentUid();
    }

    private static boolean holds(String text, String key) {
        // Both strings are lower-cased with the default locale, and a null text or key is no
        // match.
        return text != null && key != null && text.toLowerCase().contains(key.toLowerCase());
    }

    /**
     * Fixed pair of node id and computed path returned by getParentNodePaths.
     */
    private static final class Path implements NodePath {
        private final long mNodeId;
        private final String mPath;

        Path(long nodeId, String path) {
            mNodeId = nodeId;
            mPath = path;
        }

        @Override
        public long getNodeId() {
            return mNodeId;
        }

        @Override
        public String getNodePath() {
            return mPath;
        }
    }

    /**
     * Unknown JSON fields are ignored, so extra service fields do not fail the read; inst_id and
     * inst_name fill the two fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Institution implements InstitutionInfo {
        @JsonProperty("inst_id")
        long mInstId;
        @JsonProperty("inst_name")
        String mInstName;

        @Override
        public long getInstId() {
            return mInstId;
        }

        @Override
        public String getInstName() {
            return mInstName;
        }
    }

    /**
     * JSON form of a tag, with tag_id and tag_name mapped onto the fields and unknown fields
     * ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Tag implements InstTag {
        @JsonProperty("tag_id")
        long mTagId;
        @JsonProperty("tag_name")
        String mTagName;

        @Override
        public long getTagId() {
            return mTagId;
        }

        @Override
        public String getTagName() {
            return mTagName;
        }
    }

    /**
     * JSON form of a tag dimension, with dimension_id and dimension_name mapped onto the fields
     * and unknown fields ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Dimension implements InstTagDimension {
        @JsonProperty("dimension_id")
        long mDimensionId;
        @JsonProperty("dimension_name")
        String mDimensionName;

        @Override
        public long getDimensionId() {
            return mDimensionId;
        }

        @Override
        public String getDimensionName() {
            return mDimensionName;
        }
    }
}
