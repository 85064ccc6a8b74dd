/*
 * Maps one row of the ORMLite table login_info to a plain object holding a login session. It
 * stores the account type and ids, access and refresh tokens and their expiry, the MAC key and
 * algorithm, server and client times, an encryption flag and an extra-info string. ORMLite fills
 * the fields directly by their column names, using the no-argument constructor. The getters and
 * setters only read and write those fields without checking them.
 */
package com.nd.uc.account.internal.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "login_info")
public class LoginAccountDb {
    /**
     * account_type is the primary key, so the table holds at most one row per account type. Saving
     * another login for the same type targets the existing row rather than adding one.
     */
    @DatabaseField(columnName = "account_type", id = true)
    private String mAccountType;
    
    @DatabaseField(columnName = "account_id")
    private String mAccountId;
    
    @DatabaseField(columnName = "user_id")
    private String mUserId;
    
    @DatabaseField(columnName = "access_token")
    private String mAccessToken;
    
    @DatabaseField(columnName = "refresh_token")
    private String mRefreshToken;
    
    @DatabaseField(columnName = "access_token_expires_at")
    private long mExpiresAt;
    
    @DatabaseField(columnName = "mac_key")
    private String mMacKey;
    
    @DatabaseField(columnName = "mac_algorithm")
    private String mMacAlgorithm;
    
    @DatabaseField(columnName = "server_time")
    private long mServerTime;
    
    /**
     * The field is named client time but its column is login_time, the same name
     * KeyConst.KEY_LOGIN_TIME holds.
     */
    @DatabaseField(columnName = "login_time")
    private long mClientTime;
    
    /**
     * Only records a flag; nothing in this class encrypts or decrypts the token strings.
     */
    @DatabaseField(columnName = "is_encrypt")
    private boolean mIsEncrypt;
    
    @DatabaseField(columnName = "ex_info")
    private String ex_info;
    
    /**
     * ORMLite needs a public no-argument constructor to create an instance for each row it reads.
     */
    public LoginAccountDb() {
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
