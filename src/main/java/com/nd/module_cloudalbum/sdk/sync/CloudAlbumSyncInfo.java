/*
 * Holds one sync job's identity, owner, type, parameters and state, and drives the worker that
 * does the syncing. Callers fill the parameter map (the builder puts catalog id, uid and env),
 * assign the public mSyncDispatcher, then call start(). start() discards any previous worker and
 * builds a fresh one through createSyncTask. Only the ALBUM type yields a worker, and only when
 * the dispatcher and all three parameters are present. stop() interrupts the worker, records that
 * the cancel came from outside and resets the state to STATE_STOP, while getId() gives a key
 * derived from the catalog id and the raw id.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;
import com.nd.module_cloudalbum.sdk.sync.task.AlbumSyncTask;
import com.nd.module_cloudalbum.sdk.sync.util.SyncIdGenerator;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudAlbumSyncInfo implements Serializable {

    public final static String PARAMS_KEY_ALBUM = "params_key_album";
    public final static String PARAMS_KEY_CATALOG_ID = "params_key_catalog_id";
    public final static String PARAMS_KEY_UID = "params_key_uid";
    public final static String PARAMS_KEY_ENV = "params_key_env";
    public final static String PARAMS_KEY_PHOTO_LIST = "params_key_photo_list";

    /**
     * State codes kept in mState. A new object starts at STATE_STOP, and STATE_NONE is the value
     * the operator reports when the service holds no matching job at all.
     */
    public final static int STATE_PRE_COMPLETE = 3;
    public final static int STATE_COMPLETED = 4;
    public final static int STATE_SYNCING = 2;
    public final static int STATE_READY = 1;
    public final static int STATE_STOP = 0;
    public final static int STATE_NONE = -100;

    private String mId;
    /**
     * 状态
     */
    public int mState = STATE_STOP;
    public long mCreateTime;
    private String mBizContextId;

    /**
     * Set by stop() and cleared by start() only after a new worker has been created and started,
     * so a start that builds no worker leaves an earlier outside cancel recorded.
     */
    public boolean mCancelFromOutside = false;

    private Map<String, Object> mParams = new HashMap<>();

    private SyncType mSyncType;
    private AlbumOwner mOwner;

    private AbstractSyncWorker mSyncWorker;

    /**
     * Public and never set by the constructor; it must be assigned before start(), because start()
     * skips all work without it and createAlbumSyncTask returns null without it.
     */
    public SyncDispatcher mSyncDispatcher;

    public CloudAlbumSyncInfo(String id, AlbumOwner owner, SyncType syncType, String bizContextId) {
        mId = id;
        mOwner = owner;
        mSyncType = syncType;
        mBizContextId = bizContextId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void addParam(String key, Object value) {
        mParams.put(key, value);
    }

    /**
     * Needs all three parameter keys present and their string forms non-empty; any gap returns
     * null instead of throwing, so start() then quietly runs nothing.
     */
    protected AlbumSyncTask createAlbumSyncTask() {
        AlbumSyncTask syncTask = null;
        if (mSyncDispatcher != null && mParams != null) {
            if (mParams.containsKey(PARAMS_KEY_CATALOG_ID) && mParams.containsKey(PARAMS_KEY_UID)
                    && mParams.containsKey(PARAMS_KEY_ENV)) {
                String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
                String uid = String.valueOf(mParams.get(PARAMS_KEY_UID));
                String env = String.valueOf(mParams.get(PARAMS_KEY_ENV));
                if (!TextUtils.isEmpty(catalogId) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)) {
                    syncTask = new AlbumSyncTask(mSyncDispatcher, mId, catalogId, mOwner, uid, env, mBizContextId);
                }
            }
        }
        return syncTask;
    }

    protected AbstractSyncWorker createSyncTask() {
        AbstractSyncWorker syncTask = null;

        switch (mSyncType) {
            case ALBUM:
                syncTask = createAlbumSyncTask();
                break;
            default:
                break;
        }

        return syncTask;
    }

    /**
     * For ALBUM jobs the key comes from SyncIdGenerator over the catalog id and the raw id, e.g.
     * catalog "7" and id "a1" give genAlbumSyncId("7", "a1"); other types, or an empty generated
     * value, fall back to the raw id.
     */
    public String getId() {
        String id = mId;
        switch (mSyncType) {
            case ALBUM:
                String catalogId = String.valueOf(mParams.get(PARAMS_KEY_CATALOG_ID));
                if (!TextUtils.isEmpty(catalogId)) {
                    id = SyncIdGenerator.genAlbumSyncId(catalogId, mId);
                }
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(id)) {
            id = mId;
        }
        return id;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public int getState() {
        return mState;
    }

    /**
     * A job with an empty raw id counts as invalid, and start() ignores it.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(mId);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * An existing worker is interrupted with false, unless it is already interrupted, before
     * createSyncTask replaces it; the outside-cancel flag is reset only after the new worker has
     * started.
     */
    public void start() {
        if (mSyncDispatcher != null && !isInvalid()) {
            if (mSyncWorker != null) {
                if (!mSyncWorker.isInterrupted()) {
                    mSyncWorker.interrupt(false);
                }
                mSyncWorker = null;
            }
            mSyncWorker = createSyncTask();
            if (mSyncWorker != null) {
                mSyncWorker.start();
                mCancelFromOutside = false;
            }
        }
    }

    /**
     * Unlike start(), this needs neither a dispatcher nor a valid id: it always sets the flag and
     * STATE_STOP, and interrupts with true only a worker that exists and is not yet interrupted.
     */
    public void stop() {
        mCancelFromOutside = true;
        if (mSyncWorker != null && !mSyncWorker.isInterrupted()) {
            mSyncWorker.interrupt(true);
        }

        mState = STATE_STOP;
    }
}
