/*
 * Status moves from PENDING to RUNNING when resyncData begins, then to SUCCESS, or back to PENDING
 * on a failure or when stop() is called while running. The whole directory is first gathered in
 * memory by fetchDirectory; save touches the database only after the walk ended without a stop, so
 * a failed or stopped walk leaves the stored rows as they were. start() must come first, because
 * resyncData() needs the holder it stores.
 */
package com.nd.uc.account.internal.sync;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.Const;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.bean.entity.UserInternal;
import com.nd.uc.account.internal.database.dao.OrgDaosHolder;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The full sync of one user's organization directory into its local database: every node under the
 * root (Const.ROOT_ID), page by page (Const.LIMIT), with the users of each node, from the service,
 * replaces what the database held for that organization. Data synced less than a day ago
 * (SyncUtil.syncExpired) is kept as it is by start(); resyncData() fetches it again anyway.
 * Both run on the caller's thread; stop() from another thread ends the sync at the next request.
 */
public class FullDataSync implements Sync {
    private static final String TAG = FullDataSync.class.getSimpleName();

    private final long mUserId;
    private final long mOrgId;
    private final String mOrgName;
    /**
     * Null until start() sets it; while null, resyncData() only logs and returns.
     */
    private OrgDaosHolder mDaosHolder;
    /**
     * Volatile because stop() writes it from another thread while the loops of fetchDirectory
     * check it before each request.
     */
    private volatile boolean mStopped;
    private volatile int mStatus = ITagManager.PENDING;

    public FullDataSync(long userId, long orgId, String orgName) {
        mUserId = userId;
        mOrgId = orgId;
        mOrgName = orgName;
    }

    @Override
    public void start(OrgDaosHolder daosHolder) {
        mDaosHolder = daosHolder;
        // When the last sync has not expired, this marks SUCCESS without any request or database
        // write.
        if (!SyncUtil.syncExpired(mUserId, mOrgId)) {
            mStatus = ITagManager.SUCCESS;
            return;
        }
        resyncData();
    }

    @Override
    public void stop() {
        mStopped = true;
        // Only a running sync falls back to PENDING; a SUCCESS from an earlier run stays.
        if (mStatus == ITagManager.RUNNING) {
            mStatus = ITagManager.PENDING;
        }
    }

    @Override
    public void resyncData() {
        if (mDaosHolder == null) {
            Logger.w(TAG, "no directory database to sync into");
            return;
        }
        mStopped = false;
        mStatus = ITagManager.RUNNING;
        try {
            List<NodeInfoDb> nodes = new ArrayList<>();
            // Keyed by user id, so a user met in several nodes gets a single row; LinkedHashMap
            // keeps first-met order, which is the order save() writes them in.
            Map<Long, UserInfoDb> users = new LinkedHashMap<>();
            fetchDirectory(nodes, users);
            // A stop during the walk leaves the lists incomplete, so nothing is saved and the last
            // sync time stays unchanged.
            if (mStopped) {
                return;
            }
            save(nodes, users.values());
            // Recorded only after save succeeded, so a failed run leaves the previous time in
            // place.
            SyncUtil.setLastSyncTime(mUserId, mOrgId, NdUcDagger.instance.getCommonCmp().getFixedTime());
            mStatus = ITagManager.SUCCESS;
        } catch (NdUcSdkException | SQLException e) {
            Logger.w(TAG, "directory sync of org " + mOrgId + " failed: " + e.getMessage());
            // A request or database failure puts the status back to PENDING; the message is
            // logged, not rethrown.
            mStatus = ITagManager.PENDING;
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    /**
     * Walks the tree from the root, breadth first; a user in several nodes keeps one row with a
     * membership for each node.
     */
    private void fetchDirectory(List<NodeInfoDb> nodes, Map<Long, UserInfoDb> users) throws NdUcSdkException {
        OrgApiRepository orgApi = NdUcDagger.instance.getApiRepositoryCmp().getOrgApiRepository();
        // One immutable map, shared by every request of the walk, asks each of them for force_net.
        Map<String, Object> forceNet = Collections.<String, Object>singletonMap("force_net", true);
        OrgInfoDb org = new OrgInfoDb(mOrgId, mOrgName);
        // A node id queued twice is skipped the second time, so its children and users are fetched
        // only once.
        Set<Long> seen = new HashSet<>();
        Deque<Long> pending = new ArrayDeque<>();
        pending.add(Const.ROOT_ID);
        while (!pending.isEmpty() && !mStopped) {
            long parentId = pending.poll();
            if (!seen.add(parentId)) {
                continue;
            }
            // Pages until one comes back shorter than Const.LIMIT: with a limit of 50, children of
            // 50, 50 and 12 take three requests, and exactly 100 children need a third, empty page
            // to end.
            for (int offset = 0; !mStopped; offset += Const.LIMIT) {
                List<NodeInternal> page = orgApi.getChildNodeInfos(mOrgId, parentId, offset, Const.LIMIT, forceNet);
                for (NodeInternal node : page) {
                    // Each child row records parentId as its parent and is queued, so its own
                    // children and users are fetched later.
                    nodes.add(new NodeInfoDb(node.getNodeId(), mOrgId, parentId, node.getNodeName(), org));
                    pending.add(node.getNodeId());
                }
                if (page.size() < Const.LIMIT) {
                    break;
                }
            }
            // Only the root's children are listed; no user request is made for the root itself.
            if (parentId == Const.ROOT_ID) {
                continue;
            }
            for (int offset = 0; !mStopped; offset += Const.LIMIT) {
                List<UserInternal> page = orgApi.getUserInfosWithinNode(mOrgId, parentId, offset, Const.LIMIT, forceNet);
                for (UserInternal user : page) {
                    UserInfoDb row = users.get(user.getUid());
                    if (row == null) {
                        row = new UserInfoDb(user.getUid(), mOrgId, user.getNickName(), new ArrayList<NodeUserDb>());
                        users.put(user.getUid(), row);
                    }
                    // One membership per node the user was listed in; save() fills in its user and
                    // org ids.
                    row.getNodeItems().add(new NodeUserDb(parentId));
                }
                if (page.size() < Const.LIMIT) {
                    break;
                }
            }
        }
    }

    /**
     * Deletes the organization's nodes, memberships and users first, so rows the service no longer
     * returns do not remain; then writes the organization, every node, and for each user its
     * memberships before the user row.
     */
    private void save(List<NodeInfoDb> nodes, Iterable<UserInfoDb> users) throws SQLException {
        mDaosHolder.getNodeDao().deleteByColumn("org_id", mOrgId);
        mDaosHolder.getNodeUserDao().deleteByColumn("org_id", mOrgId);
        mDaosHolder.getUserDao().deleteByColumn("org_id", mOrgId);
        mDaosHolder.getOrgDao().createOrUpdate(new OrgInfoDb(mOrgId, mOrgName));
        for (NodeInfoDb node : nodes) {
            mDaosHolder.getNodeDao().createOrUpdate(node);
        }
        for (UserInfoDb user : users) {
            for (NodeUserDb membership : user.getNodeItems()) {
                // Memberships were created with only the node id, so the user and org ids are set
                // just before writing.
                membership.setUserId(user.getUserId());
                membership.setOrgId(mOrgId);
                mDaosHolder.getNodeUserDao().createOrUpdate(membership);
            }
            mDaosHolder.getUserDao().createOrUpdate(user);
        }
    }
}
