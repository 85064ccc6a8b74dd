package com.nd.social3.org.internal.orgsync;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.Sync;
import com.nd.social3.org.SyncListener;
import com.nd.social3.org.internal.OrgRest;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Syncs the signed-in user's organisation tree (each node's child nodes and users, from
 * ${OrgBaseUrl}/nodes/{id}/children and /nodes/{id}/users, the organisation itself being the root
 * node) and keeps it for the paged and tag queries.
 */
public final class IncreaseSyncDelegate implements Sync {

    /**
     * This is copy-on-write, so setStatus can iterate while listeners are added or removed on
     * other threads.
     */
    private final List<SyncListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile int mStatus = STATUS_IDLE;
    /**
     * The maps are volatile and are replaced whole, never changed after publication. Readers see
     * either the previous tree or the new one.
     */
    private volatile Map<Long, List<OrgNodeInfoInternal>> mChildren = Collections.emptyMap();
    private volatile Map<Long, List<UserInfoInternal>> mUsers = Collections.emptyMap();

    /** Reads the whole tree again; the old data stays until the new one is complete. */
    public void reSyncAllData() throws OrgException {
        // Listeners hear SYNCING on the calling thread before any request is made.
        setStatus(STATUS_SYNCING);
        try {
            long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
            // The user's organisation id is the root node of the walk.
            long rootId = Org.getIOrgManager().getUserInfo(uid).getOrgId();
            Map<Long, List<OrgNodeInfoInternal>> children = new HashMap<>();
            Map<Long, List<UserInfoInternal>> users = new HashMap<>();
            // The walk is breadth-first. The containsKey check skips a node already fetched, so a
            // repeated id is requested only once.
            Deque<Long> pending = new ArrayDeque<>();
            pending.add(rootId);
            while (!pending.isEmpty()) {
                long nodeId = pending.poll();
                if (children.containsKey(nodeId)) {
                    continue;
                }
                List<OrgNodeInfoInternal> nodes = OrgRest.list(OrgRest.ORG + "/nodes/" + nodeId + "/children", OrgNodeInfoInternal.class);
                children.put(nodeId, nodes);
                users.put(nodeId, OrgRest.list(OrgRest.ORG + "/nodes/" + nodeId + "/users", UserInfoInternal.class));
                for (OrgNodeInfoInternal node : nodes) {
                    pending.add(node.getNodeId());
                }
            }
            // The maps are published only after every request succeeded, so on a DaoException the
            // previous tree stays. Between the two assignments a reader can pair new children with
            // old users.
            mChildren = children;
            mUsers = users;
        } catch (DaoException e) {
            // FAILED is reported before the OrgException is thrown, and DONE is then never
            // reached.
            setStatus(STATUS_FAILED);
            throw new OrgException(e);
        }
        setStatus(STATUS_DONE);
    }

    /** The synced child nodes of a node, empty for an unknown node. */
    public List<OrgNodeInfoInternal> getChildren(long nodeId) {
        List<OrgNodeInfoInternal> nodes = mChildren.get(nodeId);
        // Callers get a copy and cannot change the synced lists.
        return nodes == null ? new ArrayList<OrgNodeInfoInternal>() : new ArrayList<>(nodes);
    }

    /** The synced users directly in a node, empty for an unknown node. */
    public List<UserInfoInternal> getUsers(long nodeId) {
        List<UserInfoInternal> users = mUsers.get(nodeId);
        return users == null ? new ArrayList<UserInfoInternal>() : new ArrayList<>(users);
    }

    /** The synced nodes under a node (children first, then their children...). */
    public List<OrgNodeInfoInternal> getDescendants(long nodeId) {
        List<OrgNodeInfoInternal> result = new ArrayList<>();
        Deque<Long> pending = new ArrayDeque<>();
        pending.add(nodeId);
        while (!pending.isEmpty()) {
            // Levels are listed in order, e.g. root → [A, B] and A → [C] gives A, B, C. The start
            // node itself is not included.
            for (OrgNodeInfoInternal child : getChildren(pending.poll())) {
                result.add(child);
                pending.add(child.getNodeId());
            }
        }
        return result;
    }

    /** The synced node with that id, null if none. */
    public OrgNodeInfoInternal findNode(long nodeId) {
        // This is a linear scan over every child list. The root is nobody's child, so its id gives
        // null.
        for (List<OrgNodeInfoInternal> nodes : mChildren.values()) {
            for (OrgNodeInfoInternal node : nodes) {
                if (node.getNodeId() == nodeId) {
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public void addObserver(SyncListener listener) {
        // Null and already-added listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeObserver(SyncListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    private void setStatus(int status) {
        // Listeners are called synchronously on the thread that changes the status.
        mStatus = status;
        for (SyncListener listener : mListeners) {
            listener.onSyncStatusChanged(status);
        }
    }
}
