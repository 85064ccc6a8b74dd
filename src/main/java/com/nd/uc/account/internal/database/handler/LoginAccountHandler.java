/*
 * Performs the login-account table operations on a Looper thread, receiving each request as a
 * Message whose what names the operation and whose obj is a DbPayload. Each operation reads its
 * inputs from the payload's map and calls LoginAccountDao. It stores the result or SQLException
 * back on the payload and counts its latch down in a finally block, which releases the caller
 * waiting in LoginAccountDbDao. Rows are converted between LoginResponse and LoginAccountDb by two
 * field-by-field copy methods that must be kept in step.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.bean.db.LoginAccountDb;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.database.Database;
import com.nd.uc.account.internal.database.config.LoginAccountConfig;
import com.nd.uc.account.internal.database.dao.LoginAccountDao;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;

public class LoginAccountHandler extends Handler {
	private static final String TAG = LoginAccountHandler.class.getSimpleName();
	private LoginAccountDao mDao;

	/**
	 * Runs on the thread that constructs it, so the database is connected before any message
	 * arrives; an SQLException means no handler exists and is dealt with by LoginAccountDbDao.
	 */
	LoginAccountHandler(Looper looper) throws SQLException {
		super(looper);
		Database database = new Database();
		database.connect(NdUcDagger.instance.getCommonCmp().getContext(), new LoginAccountConfig());
		mDao = new LoginAccountDao(database.createDao(LoginAccountDb.class));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		int opt = msg.what;
		// These ids must match those posted by LoginAccountDbDao; any other id is only logged.
		if (opt == R.id.login_account_db_save_info) {
			saveInfo((DbPayload<LoginResponse>) msg.obj);
		} else if (opt == R.id.login_account_db_delete_all) {
			deleteAll((DbPayload<Object>) msg.obj);
		} else if (opt == R.id.login_account_db_query_by_type) {
			queryByType((DbPayload<Object>) msg.obj);
		} else if (opt == R.id.login_account_db_update_time) {
			updateTime((DbPayload<Object>) msg.obj);
		} else {
			Logger.w(TAG, "未知操作");
		}
	}

	private void updateTime(DbPayload<Object> payload) {
		String accountType = (String) DbPayload.getKey(payload.mParam, "account_type");
		// The caller put long parameters, which were boxed as Long, so these casts and unboxings
		// match; putting another numeric type would fail here.
		long serverTime = (Long) DbPayload.getKey(payload.mParam, "server_time");
		long clientLoginTime = (Long) DbPayload.getKey(payload.mParam, "login_time");
		try {
			mDao.updateTime(accountType, serverTime, clientLoginTime);
		} catch (SQLException e) {
			payload.mException = e;
		} finally {
			payload.mCountDownLatch.countDown();
		}
	}

	private void queryByType(DbPayload<Object> payload) {
		String accountType = (String) DbPayload.getKey(payload.mParam, "account_type");
		try {
			// The account type is the row id, so at most one login is stored per type, and a
			// missing type yields null through toLoginResponse.
			LoginAccountDb accountDb = mDao.queryForId(accountType);
			payload.mResult = toLoginResponse(accountDb);
		} catch (SQLException e) {
			payload.mException = e;
		} finally {
			payload.mCountDownLatch.countDown();
		}
	}

	private void deleteAll(DbPayload<Object> payload) {
		try {
			mDao.deleteAll();
		} catch (SQLException e) {
			payload.mException = e;
		} finally {
			payload.mCountDownLatch.countDown();
		}
	}

	private void saveInfo(final DbPayload<LoginResponse> payload) {
		LoginResponse accountInfo = (LoginResponse) DbPayload.getKey(payload.mParam, "login_account_info");
		try {
			// createOrUpdate inserts or replaces by id, so saving an account type that already has
			// a row overwrites it.
			mDao.createOrUpdate(toDb(accountInfo));
		} catch (SQLException e) {
			payload.mException = e;
		} finally {
			payload.mCountDownLatch.countDown();
		}
	}

	/**
	 * Returns null for a missing row, which queryByType hands straight back to its caller.
	 */
	private LoginResponse toLoginResponse(LoginAccountDb dbInfo) {
		if (null == dbInfo) {
			return null;
		}
		LoginResponse response = new LoginResponse();
		response.setAccountType(dbInfo.getAccountType());
		response.setAccountId(dbInfo.getAccountId());
		response.setUid(dbInfo.getUserId());
		response.setAccessToken(dbInfo.getAccessToken());
		response.setRefreshToken(dbInfo.getRefreshToken());
		response.setExpireAt(dbInfo.getExpiresAt());
		response.setServerTime(dbInfo.getServerTime());
		response.setMacAlgorithm(dbInfo.getMacAlgorithm());
		response.setMacKey(dbInfo.getMacKey());
		response.setClientLoginTime(dbInfo.getClientTime());
		response.setIsEncrypt(dbInfo.isEncrypt());
		return response;
	}

	/**
	 * Copies the same eleven fields as toLoginResponse in the other direction; a field added to
	 * only one of them is lost on a save-then-query round trip.
	 */
	private LoginAccountDb toDb(LoginResponse accountInfo) {
		LoginAccountDb db = new LoginAccountDb();
		db.setAccessToken(accountInfo.getAccessToken());
		db.setAccountId(accountInfo.getAccountId());
		db.setAccountType(accountInfo.getAccountType());
		db.setExpiresAt(accountInfo.getExpireAt());
		db.setServerTime(accountInfo.getServerTime());
		db.setMacAlgorithm(accountInfo.getMacAlgorithm());
		db.setUserId(accountInfo.getUid());
		db.setRefreshToken(accountInfo.getRefreshToken());
		db.setClientTime(accountInfo.getClientLoginTime());
		db.setIsEncrypt(accountInfo.isEncrypt());
		db.setMacKey(accountInfo.getMacKey());
		return db;
	}
}
