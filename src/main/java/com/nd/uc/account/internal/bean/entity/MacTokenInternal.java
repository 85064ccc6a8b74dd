/*
 * Token bundle of access token, expiry, refresh token, MAC key and algorithm, and service time,
 * exposed read-only through MacToken. The MAC key may be stored encrypted together with a flag.
 * The first getMacKey call decrypts it once through DataEntryptionUtil and overwrites the stored
 * value, so later calls return the plain key.
 */
package com.nd.uc.account.internal.bean.entity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.MacToken;
import com.nd.uc.account.internal.util.DataEntryptionUtil;

import java.io.Serializable;

public class MacTokenInternal implements MacToken, Serializable {
    /**
     * A fixed id keeps serialized tokens readable by this class. Every field, including the
     * encryption flag, is written in whatever state it is in at that moment.
     */
    private static final long serialVersionUID = -7536578001020150468L;
    private static final int MAC_KEY_ENCRYPT_TYPE_NONE = 0;
    private static final int MAC_KEY_ENCRYPT_TYPE_DEFAULT = 1;

    private String mStrAccessToken;
	private long mExpireAt;
	private String mStrRefreshToken;
	private String mStrMacKey;
	private String mStrMacAlgorithm;
	private long mServiceTime;
	private boolean mIsEncrypt;

	public MacTokenInternal() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getAccessToken() {
		return mStrAccessToken;
	}

	public void setAccessToken(String pAccessToken) {
		this.mStrAccessToken = pAccessToken;
	}

	@Override
	public long getExpireAt() {
		return mExpireAt;
	}

	public void setExpireAt(long pExpireAt) {
		this.mExpireAt = pExpireAt;
	}

	@Override
	public String getRefreshToken() {
		return mStrRefreshToken;
	}

	public void setRefreshToken(String pRefreshToken) {
		this.mStrRefreshToken = pRefreshToken;
	}

	@Override
	public String getMacKey() {
		// Double-checked: the unlocked test skips locking once the key is plain. The second test
		// inside the lock stops two threads from both decrypting, which would otherwise decrypt an
		// already decrypted value.
		if (mIsEncrypt) {
			synchronized (this) {
				if (mIsEncrypt) {
					mStrMacKey = DataEntryptionUtil.decryptStr(mStrMacKey);
					mIsEncrypt = false;
				}
			}
		}
		return mStrMacKey;
	}

	/**
	 * Pass true when pMacKey is ciphertext; decryption is deferred to the first getMacKey call.
	 */
	public void setMacKey(String pMacKey, boolean pIsEncrypt) {
		this.mStrMacKey = pMacKey;
		mIsEncrypt = pIsEncrypt;
	}

	@Override
	public String getMacAlgorithm() {
		return mStrMacAlgorithm;
	}

	public void setMacAlgorithm(String pMacAlgorithm) {
		this.mStrMacAlgorithm = pMacAlgorithm;
	}

	@Override
	public long getServiceTime() {
		return mServiceTime;
	}

	public void setServiceTime(long pCurrentTime) {
		this.mServiceTime = pCurrentTime;
	}

}
