/*
 * Maps rows of the ORMLite table account_info, which has the same columns as login_info except
 * ex_info. Unlike LoginAccountDb, it marks no field as the id, so the table can hold several rows
 * with the same account type. ORMLite DAO calls that find a row by its id, such as update or
 * queryForId, cannot be used on it; rows are reached by query instead.
 */
package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "account_info")
public class UcAccountDb {
    /**
     * This is a plain column, not a primary key, so several rows may share one account type.
     */
    @DatabaseField(columnName = "account_type")
    private String mAccountType;
    
    @DatabaseField(columnName = "account_id")
    private String mAccountId;
    
    @DatabaseField(columnName = "user_id")
    private String mUserId;
    
    @DatabaseField(columnName = "access_token")
    private String mAccessToken;
    
    @DatabaseField(columnName = "refresh_token")
    private String mRefreshToken;
    
    /**
     * Stored as a long with no conversion in this class, so the value keeps whatever unit the
     * caller used when setting it.
     */
    @DatabaseField(columnName = "access_token_expires_at")
    private long mExpiresAt;
    
    @DatabaseField(columnName = "mac_key")
    private String mMacKey;
    
    @DatabaseField(columnName = "mac_algorithm")
    private String mMacAlgorithm;
    
    @DatabaseField(columnName = "server_time")
    private long mServerTime;
    
    /**
     * Stored under login_time even though the field and its accessors call it client time.
     */
    @DatabaseField(columnName = "login_time")
    private long mClientTime;
    
    @DatabaseField(columnName = "is_encrypt")
    private boolean mIsEncrypt;
    
    /**
     * Public no-argument constructor that ORMLite uses to instantiate each row it reads.
     */
    public UcAccountDb() {
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public long getExpiresAt() {
        return mExpiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        mExpiresAt = expiresAt;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public void setMacKey(String macKey) {
        mMacKey = macKey;
    }

    public String getMacAlgorithm() {
        return mMacAlgorithm;
    }

    public void setMacAlgorithm(String macAlgorithm) {
        mMacAlgorithm = macAlgorithm;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    public long getClientTime() {
        return mClientTime;
    }

    public void setClientTime(long clientTime) {
        mClientTime = clientTime;
    }
    
    public boolean isEncrypt() {
        return mIsEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        mIsEncrypt = isEncrypt;
    }
    
}
