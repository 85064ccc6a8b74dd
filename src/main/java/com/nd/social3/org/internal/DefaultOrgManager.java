/*
 * Keeps, per business id, the uid and the selected organisation and user in two concurrent maps,
 * and declares as abstract the listing, counting, sync-observer and tag operations that a concrete
 * manager supplies. setBizSelected writes both maps, so getBizUid returns the selected user after
 * it, while setBizUid writes only the uid map. A null business id is refused on writes and reads
 * as 0.
 */
package com.nd.social3.org.internal;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.InstTag;
import com.nd.social3.org.InstTagDimension;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgNodeInfo;
import com.nd.social3.org.SyncListener;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The organisation manager's base: the business ids kept per business (bizId -> uid, and the
 * organisation and user selected for it), and the sync and tag operations a manager offers
 * beyond IOrgManager.
 */
abstract class DefaultOrgManager implements IOrgManager {

    /**
     * Business id to uid. It is a ConcurrentHashMap, so calls from several threads need no lock,
     * but it refuses null keys, which is why every method checks bizId before touching it.
     */
    private final Map<String, Long> mBizUids = new ConcurrentHashMap<>();
    /**
     * Business id to a two-element array {orgId, userUid}, replaced whole on each setBizSelected.
     */
    private final Map<String, long[]> mBizSelected = new ConcurrentHashMap<>();

    @Override
    public void setBizUid(String bizId, long uid) throws OrgException {
        if (bizId == null) {
            throw new OrgException("bizId is null");
        }
        // Replaces any earlier uid for the business. For example, setBizUid("a", 5) after
        // setBizSelected("a", 1, 9) makes getBizUid("a") return 5.
        mBizUids.put(bizId, uid);
    }

    @Override
    public void setBizSelected(String bizId, long orgId, long userUid) throws OrgException {
        if (bizId == null) {
            throw new OrgException("bizId is null");
        }
        mBizSelected.put(bizId, new long[]{orgId, userUid});
        // Also overwrites the uid map, so getBizUid reflects the selected user until the next
        // setBizUid.
        mBizUids.put(bizId, userUid);
    }

    /** The uid set for the business, 0 when none. */
    @Override
    public long getBizUid(String bizId) throws OrgException {
        // The null check comes before get because ConcurrentHashMap.get throws
        // NullPointerException on a null key. The unboxing to 0 also covers a business that was
        // never set.
        Long uid = bizId == null ? null : mBizUids.get(bizId);
        return uid == null ? 0 : uid;
    }

    public abstract List<NodeInfo> getOrgNodeList(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException;

    public abstract List<UserInfo> getUserList(List<Long> userTags, long orgId, int offset, int limit) throws OrgException;

    public abstract int getOrgUserAmount(List<Long> userTags, long orgId) throws OrgException, DaoException;

    public abstract void reSyncAllData() throws OrgException;

    public abstract void addObserver(SyncListener listener) throws OrgException;

    public abstract void removeObserver(SyncListener listener) throws OrgException;

    public abstract Map<String, Object> getTagsToken(String url, String method) throws DaoException, OrgException;

    public abstract int getStatus() throws OrgException;

    public abstract List<? extends InstTag> getTags(int offset, int limit) throws OrgException;

    public abstract List<OrgNodeInfo> getOrgNodesByTags(List<Long> orgTags, List<Long> userTags, int offset, int limit) throws OrgException;

    public abstract List<UserInfo> getUserListByTags(List<Long> userTags, long nodeId, int offset, int limit) throws OrgException;

    public abstract int getOrgUserAmountByTags(List<Long> userTags, long orgId) throws OrgException;

    public abstract List<InstTagDimension> getTagDimensions(int offset, int limit) throws OrgException;
}
