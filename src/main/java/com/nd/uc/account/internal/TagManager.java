/*
 * Answers directory queries for the current app and organization through the organization API and
 * a tag API, and copies the signed-in user's organization directory into a local database on a
 * background thread. The list queries fetch everything for the given institution or nodes and then
 * cut one page from it in memory with page(). The user count adds up one server count per node.
 * sync() first stops any earlier sync, then starts a thread that opens the database and runs a
 * FullDataSync. mSyncThread and mSync are shared between callers and that thread, are changed only
 * while holding this object's monitor, and are read by getStatus without it.
 */
package com.nd.uc.account.internal;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.InstTag;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.bean.entity.InstitutionInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseInstTagList;
import com.nd.uc.account.internal.database.Database;
import com.nd.uc.account.internal.database.config.FullDataSyncConfig;
import com.nd.uc.account.internal.database.dao.NodeDao;
import com.nd.uc.account.internal.database.dao.NodeUserDao;
import com.nd.uc.account.internal.database.dao.OrgDao;
import com.nd.uc.account.internal.database.dao.OrgDaosHolder;
import com.nd.uc.account.internal.database.dao.UserDao;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.request.tag.TagApi;
import com.nd.uc.account.internal.sync.FullDataSync;
import com.nd.uc.account.internal.sync.Sync;
import com.nd.uc.account.internal.sync.SyncUtil;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 目录分群：本应用所属机构的标签，以及当前组织中给定节点的节点信息、用户与人数（从服务端取）；
 * 以及当前用户所在组织的目录数据同步到本地数据库（FullDataSync，后台线程）。
 */
public class TagManager implements ITagManager {
    private static final String TAG = TagManager.class.getSimpleName();

    private final TagApi mTagApi = new TagApi();
    /**
     * The thread that owns the current sync, or null. A sync thread that finds it has been
     * replaced gives up before opening the database. It is volatile so getStatus sees changes
     * without the lock.
     */
    private volatile Thread mSyncThread;
    /**
     * Set only after the database is connected, so that stopSync can stop a running sync. It stays
     * set after the sync ends, so getStatus keeps returning that sync's status.
     */
    private volatile Sync mSync;

    private static OrgApiRepository orgApi() {
        return NdUcDagger.instance.getApiRepositoryCmp().getOrgApiRepository();
    }

    /**
     * Copies items [offset, offset + limit) of the list. A null list, or an offset at or past the
     * end, gives an empty list, and a limit of zero or less means up to the end. Example: with 10
     * items, offset 8 and limit 5, end is min(10, 13) = 10, so the page holds items 8 and 9. The
     * copy keeps the page from being a view of the source list.
     */
    private static <T> List<T> page(List<T> list, int offset, int limit) {
        if (list == null || offset >= list.size()) {
            return new ArrayList<T>();
        }
        int end = limit <= 0 ? list.size() : Math.min(list.size(), offset + limit);
        return new ArrayList<T>(list.subList(Math.max(0, offset), end));
    }

    @Override
    public List<InstTag> getTags(int offset, int limit) throws NdUcSdkException {
        InstitutionInternal institution = orgApi().getInstitutionInfo(NdUcDagger.instance.getCommonCmp().getAppId());
        // With no institution for the app id this is an error, not an empty list.
        if (institution == null) {
            throw new NdUcSdkException("no institution for this app");
        }
        ResponseInstTagList tags = mTagApi.getTags(institution.getInstId(), institution.getTagDimensionGroupId(),
                0, 0, 0, false);
        // A null response gives an empty page; paging is applied here to whatever the server
        // returned.
        return page(tags == null ? null : new ArrayList<InstTag>(tags.getItems()), offset, limit);
    }

    @Override
    public List<Node> getOrgNodeList(List<Long> nodeIds, List<Long> instIds, int offset, int limit, boolean isAdd)
            throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        return page(new ArrayList<Node>(orgApi().getNodeInfos(orgId, nodeIds, Collections.<String, Object>emptyMap())),
                offset, limit);
    }

    @Override
    public List<User> getUserList(List<Long> nodeIds, long tagGroupId, int offset, int limit, boolean bIgnoreCache)
            throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        Map<String, Object> params = Collections.<String, Object>singletonMap("force_net", bIgnoreCache);
        List<User> users = new ArrayList<>();
        // Each node gets its own request, and the results are appended in nodeIds order, so a user
        // in several of the nodes appears once per node. Paging covers the combined list: with
        // nodes of 3 and 4 users, offset 2 and limit 3 give the last user of the first node and
        // the first two of the second.
        for (Long nodeId : nodeIds) {
            users.addAll(orgApi().getUserInfosWithinNode(orgId, nodeId, 0, 0, params));
        }
        return page(users, offset, limit);
    }

    @Override
    public int getOrgUserAmount(List<Long> nodeIds, long tagGroupId, boolean queryBasicTag) throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        Map<String, Object> params = Collections.<String, Object>singletonMap("descendant", true);
        int amount = 0;
        // Counts are summed node by node with descendant set, so a user counted under more than
        // one given node is added each time. An empty list gives 0.
        for (Long nodeId : nodeIds) {
            amount += orgApi().getCountOfUserWithinNode(orgId, nodeId, params);
        }
        return amount;
    }

    /**
     * Needs a signed-in user and the sync conditions (SyncUtil.isSyncConditionAvailable); the user's
     * organization is read, its database (FullDataSyncConfig) opened and synced on a thread of its own.
     */
    @Override
    public synchronized void sync() {
        // Stopping first means an older sync thread no longer owns mSyncThread, and a Sync that is
        // already running is stopped.
        stopSync();
        final ICurrentUser user = NdUcDagger.instance.getIAuthenticationManager().getCurrentUser();
        if (user == null) {
            Logger.w(TAG, "no user signed in: nothing to sync");
            return;
        }
        // Both early returns leave no thread and no Sync set, so getStatus reports PENDING.
        if (!SyncUtil.isSyncConditionAvailable()) {
            Logger.w(TAG, "no network or a low battery: the directory sync waits");
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                syncDirectory(user);
            }
        }, "uc-directory-sync");
        mSyncThread = thread;
        thread.start();
    }

    private void syncDirectory(ICurrentUser user) {
        try {
            CurrentUserInfo info = user.getCurrentUserInfo();
            long userId = user.getCurrentUserId();
            FullDataSyncConfig config = new FullDataSyncConfig(userId, info.getOrgId());
            Database database = NdUcDagger.instance.getDatabaseCmp().getFullDataDatabase();
            Sync sync = new FullDataSync(userId, info.getOrgId(), info.getOrgName());
            // The ownership check, the connect and the publishing of mSync all happen under the
            // monitor, so stopSync cannot slip between them. stopSync either makes this thread
            // give up here or finds mSync and stops it.
            synchronized (this) {
                if (mSyncThread != Thread.currentThread()) {
                    return;
                }
                database.connect(NdUcDagger.instance.getCommonCmp().getContext(), config);
                SyncUtil.setDatabaseName(userId, info.getOrgId(), config.getDatabaseName());
                mSync = sync;
            }
            // The long sync runs outside the monitor so that stopSync, getStatus and a new sync()
            // are not blocked by it.
            sync.start(new OrgDaosHolder(new NodeDao(database.<NodeInfoDb, Long>createDao(NodeInfoDb.class)),
                    new OrgDao(database.<OrgInfoDb, Long>createDao(OrgInfoDb.class)),
                    new UserDao(database.<UserInfoDb, Long>createDao(UserInfoDb.class)),
                    new NodeUserDao(database.<NodeUserDb, Long>createDao(NodeUserDb.class))));
        } catch (NdUcSdkException | SQLException e) {
            Logger.w(TAG, "directory sync failed: " + e.getMessage());
        } finally {
            synchronized (this) {
                // Cleared only if this thread still owns it, so a newer sync's thread is not wiped
                // out.
                if (mSyncThread == Thread.currentThread()) {
                    mSyncThread = null;
                }
            }
        }
    }

    @Override
    public synchronized void stopSync() {
        mSyncThread = null;
        if (mSync != null) {
            mSync.stop();
            mSync = null;
        }
    }

    /**
     * RUNNING while the user's organization is still being read, then the status of its sync.
     */
    @Override
    public int getStatus() {
        // Read once into a local, so a concurrent stopSync cannot null it between the check and
        // the call.
        Sync sync = mSync;
        if (sync != null) {
            return sync.getStatus();
        }
        return mSyncThread != null ? RUNNING : PENDING;
    }
}
