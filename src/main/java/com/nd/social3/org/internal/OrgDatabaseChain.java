/*
 * Answers paged user and node lists and tag-filtered queries from the organisation tree held by
 * the IncreaseSyncDelegate. Tag filtering compares the numeric ids in each item's "tag_ids"
 * ext_info entry with the wanted ids. getOrgNodeList and getOrgNodesByTags both go through
 * taggedNodes, which is rooted at the signed-in user's organisation. The user list and count
 * methods go through taggedUsers, and the ByTags variants only delegate to their plain
 * counterparts.
 */
package com.nd.social3.org.internal;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgNodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.orgsync.IncreaseSyncDelegate;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Paged lists and tag queries over the synced organisation tree. Tags are the "tag_ids" lists in
 * the nodes' and users' ext_info; an empty or null tag list matches everything.
 */
final class OrgDatabaseChain {

    private static final String TAG_IDS = "tag_ids";

    List<UserInfo> getUserInfos(long nodeId, int offset, int limit) {
        // The synced users are copied into a List<UserInfo> before OrgRest.slice cuts out the page
        // given by offset and limit.
        return OrgRest.slice(new ArrayList<UserInfo>(sync().getUsers(nodeId)), offset, limit);
    }

    long getUserInfoCount(long nodeId) {
        // Counts only the users listed for this node itself, while getOrgUserAmount also counts
        // the nodes below it.
        return sync().getUsers(nodeId).size();
    }

    List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) {
        return OrgRest.slice(Converter.orgNodeList2NodeInfoList(sync().getChildren(nodeId)), offset, limit);
    }

    List<NodeInfo> getOrgNodeList(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException {
        return Converter.orgNodeList2NodeInfoList(taggedNodes(orgTags, userTags, offset, limit));
    }

    List<OrgNodeInfo> getOrgNodesByTags(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException {
        return new ArrayList<OrgNodeInfo>(taggedNodes(orgTags, userTags, offset, limit));
    }

    List<UserInfo> getUserList(List<Long> userTags, long orgId, int offset, int limit) {
        return OrgRest.slice(taggedUsers(userTags, orgId), offset, limit);
    }

    List<UserInfo> getUserListByTags(List<Long> userTags, long nodeId, int offset, int limit) {
        return getUserList(userTags, nodeId, offset, limit);
    }

    int getOrgUserAmount(List<Long> userTags, long orgId) {
        return taggedUsers(userTags, orgId).size();
    }

    int getOrgUserAmountByTags(List<Long> userTags, long orgId) {
        return getOrgUserAmount(userTags, orgId);
    }

    /** Nodes of the signed-in user's organisation with one of orgTags that hold a user with one of userTags. */
    private List<OrgNodeInfoInternal> taggedNodes(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException {
        long rootId;
        try {
            // The root is the organisation of the signed-in user, read through the installed
            // manager. A DaoException from that read is wrapped, so callers only have to handle
            // OrgException.
            rootId = Org.getIOrgManager().getUserInfo(OrgDagger.instance.getOrgCmp().getCurrentUid()).getOrgId();
        } catch (DaoException e) {
            throw new OrgException(e);
        }
        List<OrgNodeInfoInternal> result = new ArrayList<>();
        for (OrgNodeInfoInternal node : sync().getDescendants(rootId)) {
            // A node without ext_info, or whose tag_ids is not a collection, fails the
            // organisation tag test unless orgTags is null or empty.
            if (!tagged(node.getExtInfo() == null ? null : node.getExtInfo().get(TAG_IDS), orgTags)) {
                continue;
            }
            // When user tags are given, a node is kept only if it or a node below it holds a
            // matching user. For example, userTags [7] keeps a department whose sub-department has
            // a user tagged 7.
            if (userTags == null || userTags.isEmpty() || !taggedUsers(userTags, node.getNodeId()).isEmpty()) {
                result.add(node);
            }
        }
        // Filtering covers the whole tree before paging, so offset and limit count matching nodes
        // only.
        return OrgRest.slice(result, offset, limit);
    }

    /** The users in the node and below it with one of userTags, each once. */
    private List<UserInfo> taggedUsers(List<Long> userTags, long nodeId) {
        // The node itself is listed first, followed by its descendants, so users directly in the
        // node are also searched.
        List<Long> nodeIds = new ArrayList<>();
        nodeIds.add(nodeId);
        for (OrgNodeInfoInternal node : sync().getDescendants(nodeId)) {
            nodeIds.add(node.getNodeId());
        }
        List<UserInfo> result = new ArrayList<>();
        // A user listed under several of these nodes is added once, at the first node where it is
        // found in this order.
        List<Long> seen = new ArrayList<>();
        for (Long id : nodeIds) {
            for (UserInfoInternal user : sync().getUsers(id)) {
                if (!seen.contains(user.getUid()) && tagged(user.getExtInfo().get(TAG_IDS), userTags)) {
                    seen.add(user.getUid());
                    result.add(user);
                }
            }
        }
        return result;
    }

    private static boolean tagged(Object tagIds, List<Long> wanted) {
        // A null or empty wanted list accepts every item, even one with no tag_ids.
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        // tag_ids must be a collection; a single number or string there counts as untagged.
        if (!(tagIds instanceof Collection)) {
            return false;
        }
        for (Object tagId : (Collection<?>) tagIds) {
            // Only numeric entries count, and they are compared by long value, so an Integer 7
            // read from JSON matches a wanted 7L. For example, tag_ids [3, "7"] against [7] gives
            // false because "7" is a string.
            if (tagId instanceof Number && wanted.contains(((Number) tagId).longValue())) {
                return true;
            }
        }
        return false;
    }

    private static IncreaseSyncDelegate sync() {
        // Fetched from the component graph on each call, so this object keeps no reference to the
        // delegate.
        return OrgDagger.instance.getOrgCmp().getIncreaseSyncDelegate();
    }
}
