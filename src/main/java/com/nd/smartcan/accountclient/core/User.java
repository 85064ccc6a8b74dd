/*
 * Holds one user as Jackson maps it from the service's JSON, and keeps a process-wide LRU cache of
 * users keyed by uid. The organization getters read org_exinfo through getOrgExValue and toLong.
 * Through these, a missing map, a missing key or an unparseable value becomes null or 0. The batch
 * lookup reads the cache first and asks UCManager for the misses, and putToCache is how users
 * enter the cache. setAvatar checks the data and that this is the signed-in user before uploading
 * through CsManager.
 */
package com.nd.smartcan.accountclient.core;

import android.text.TextUtils;
import android.util.LruCache;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * UC 用户，与 UC 服务返回的用户 JSON 对应；未声明的字段进 {@link #getAdditionalProperties()}。
 * 从服务端取到的用户放进进程内缓存，按 uid 读取。
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** org_exinfo 中的键 */
    private static final String KEY_ORG_ID = "org_id";
    private static final String KEY_ORG_NAME = "org_name";
    private static final String KEY_NODE_ID = "node_id";
    private static final String KEY_NODE_NAME = "node_name";

    /**
     * Holds at most 1000 users, since LruCache counts each entry as 1 by default, and evicts the
     * least recently used one. LruCache synchronizes its own get and put.
     */
    private static final LruCache<Long, User> CACHE = new LruCache<Long, User>(1000);

    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("user_name")
    private String mUserName;

    @JsonProperty("nick_name")
    private String mNickName;

    @JsonProperty("nick_name_short")
    private String mNickNameShort;

    @JsonProperty("nick_name_full")
    private String mNickNameFull;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("source_plat")
    private String mSourcePlat;

    /** 是否绑定了手机，1 是 */
    @JsonProperty("bind_mobile")
    private int mIsbindMobile;

    /** 是否绑定了邮箱，1 是 */
    @JsonProperty("bind_email")
    private int mIsbindEmail;

    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExInfo;

    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExInfo;

    private final Map<String, Object> mAdditionalProperties = new HashMap<String, Object>();

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getNickNameShort() {
        return mNickNameShort;
    }

    public String getNickNameFull() {
        return mNickNameFull;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getSourcePlat() {
        return mSourcePlat;
    }

    public int getIsbindMobile() {
        return mIsbindMobile;
    }

    public int getIsbindEmail() {
        return mIsbindEmail;
    }

    /**
     * 用户在组织中的信息（org_id、node_id、real_name 等），不在组织中时为 null
     */
    public Map<String, Object> getOrgExInfo() {
        return mOrgExInfo;
    }

    public Map<String, Object> getRealmExInfo() {
        return mRealmExInfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return mAdditionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        mAdditionalProperties.put(name, value);
    }

    /**
     * 用户所在的组织（向 UC 服务取，取过的会缓存）；不在组织中时为 null
     */
    public Organization getOrganization() throws DaoException {
        // toLong accepts a JSON number or a numeric string, so 42 and "42" both give 42. A missing
        // or unparseable org_id gives 0, and the method then returns null.
        long orgId = toLong(getOrgExValue(KEY_ORG_ID));
        if (orgId <= 0) {
            return null;
        }
        return UCManager.getInstance().getOrganizationById(orgId);
    }

    /**
     * 用户所在的节点（部门），由 org_exinfo 中的 node_id、node_name、org_id 组成；
     * 不在组织中时为 null。用户直属组织时节点 id 为 0
     */
    public OrgNode getOrgNode() {
        long orgId = toLong(getOrgExValue(KEY_ORG_ID));
        if (orgId <= 0) {
            return null;
        }
        Object nodeName = getOrgExValue(KEY_NODE_NAME);
        // A missing or non-numeric node_id becomes 0. A non-string node_name, such as a number, is
        // turned into its text.
        return new OrgNode(toLong(getOrgExValue(KEY_NODE_ID)), nodeName == null ? null : String.valueOf(nodeName), orgId);
    }

    /**
     * 组织名（org_exinfo 中的 org_name），没有时为 null
     */
    public String getOrgName() {
        Object name = getOrgExValue(KEY_ORG_NAME);
        return name == null ? null : String.valueOf(name);
    }

    /**
     * 上传新头像（只能改当前登录用户的头像）
     *
     * @param session 内容服务会话 id，null 时向内容服务新申请
     * @param data    头像图片内容
     * @return 头像文件的 dentryId
     */
    public String setAvatar(String session, byte[] data) throws DaoException {
        // Empty data is rejected before any identity check or network call.
        if (data == null || data.length == 0) {
            throw new DaoException(400, "avatar data is empty");
        }
        long currentUid = UCManager.getInstance().getCurrentUserId();
        // A current uid of 0 means nobody is signed in. This refuses the upload even when this
        // object's uid is also 0.
        if (currentUid == 0 || currentUid != mUid) {
            throw new DaoException(403, "only the current user's avatar can be changed");
        }
        String serviceName = CsManager.getAvatarServiceName();
        // The session is requested for the path's parent, the part before the last slash; "x/y/z"
        // gives "x/y".
        String path = CsManager.getAvatarPath(mUid, null);
        try {
            // A non-empty session must be UUID text. UUID.fromString throws
            // IllegalArgumentException otherwise, and that is not turned into a DaoException.
            UUID sessionId = TextUtils.isEmpty(session)
                    ? CsManager.getSession(serviceName, path.substring(0, path.lastIndexOf('/')))
                    : UUID.fromString(session);
            Dentry dentry = CsManager.upload(serviceName, path, data, sessionId);
            // Returns null instead of failing when the upload gives no dentry or gives one without
            // an id.
            return dentry == null || dentry.getDentryId() == null ? null : dentry.getDentryId().toString();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /**
     * 从缓存读用户，没有时为 null（不访问网络）
     */
    public static User getUserInfoFromCache(long uid) {
        return CACHE.get(uid);
    }

    /**
     * 按 uid 依次取用户：缓存中有的直接用，其余向 UC 服务取并放进缓存。
     * 任何一个取不到时返回 null
     */
    public static List<User> getUserInfoDetailCacheList(long[] uids) {
        // A null array gives null. An empty array gives an empty list.
        if (uids == null) {
            return null;
        }
        List<User> users = new ArrayList<User>(uids.length);
        for (long uid : uids) {
            User user = CACHE.get(uid);
            if (user == null) {
                try {
                    user = UCManager.getInstance().getUserById(uid, null);
                } catch (DaoException e) {
                    // All or nothing: one failing or missing uid discards the users already
                    // collected. The caller gets either one user per uid, in input order, or null.
                    return null;
                }
            }
            if (user == null) {
                return null;
            }
            users.add(user);
        }
        return users;
    }

    /**
     * 放进缓存（UCManager 取到用户后调用）
     */
    public static void putToCache(User user) {
        if (user != null) {
            // Keyed by the user's uid; a later put with the same uid replaces the cached object.
            CACHE.put(user.getUid(), user);
        }
    }

    /**
     * A missing org_exinfo map behaves like a map without the key.
     */
    private Object getOrgExValue(String key) {
        return mOrgExInfo == null ? null : mOrgExInfo.get(key);
    }

    /**
     * Numbers are truncated by longValue, so 3.9 gives 3. Strings are trimmed first, so " 12 "
     * gives 12, while "abc" gives 0.
     */
    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
