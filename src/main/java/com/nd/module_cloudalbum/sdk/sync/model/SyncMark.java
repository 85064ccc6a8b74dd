/*
 * Plain holder of one sync mark: the item's id and type, the id and type of the item it sits
 * under, its last synced version kept as text, and its sync state. The setters do no checks, so
 * any field may be null.
 */
package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * A row of t_sync_mark: the version an item was last synced at, under its parent.
 */
public class SyncMark {
    private String mId;
    private SyncType mSyncType;
    private String mParentId;
    private SyncType mParentType;
    private String mVer;
    /**
     * Its int form goes through SyncState.getValue and from, and from turns an unknown number into
     * NORMAL.
     */
    private SyncState mSyncState;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }

    public void setSyncType(SyncType syncType) {
        mSyncType = syncType;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public SyncType getParentType() {
        return mParentType;
    }

    public void setParentType(SyncType parentType) {
        mParentType = parentType;
    }

    public String getVer() {
        return mVer;
    }

    public void setVer(String ver) {
        mVer = ver;
    }

    public SyncState getSyncState() {
        return mSyncState;
    }

    public void setSyncState(SyncState syncState) {
        mSyncState = syncState;
    }
}
