/*
 * Offers blocking save, query, time-update and delete calls for stored login accounts by handing
 * each request to a LoginAccountHandler on a background HandlerThread. Every public method packs
 * its arguments into a DbPayload under string keys that the handler reads back. It posts the
 * payload with a resource id naming the operation, waits on the payload, then rethrows any stored
 * exception as NdUcSdkException. The handler and its thread are created once in the constructor,
 * so requests from any thread run one at a time in send order.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.util.DataEntryptionUtil;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;

public class LoginAccountDbDao {
	private static final String TAG = LoginAccountDbDao.class.getSimpleName();
	private LoginAccountHandler mLoginAccountDao;

	public LoginAccountDbDao() {
		// Runs at background priority; the database itself is opened by the LoginAccountHandler
		// constructor on this calling thread, not on the new one.
		HandlerThread mDBThread = new HandlerThread("LoginAccount", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mDBThread.start();
		try {
			// If the handler cannot be built, mLoginAccountDao stays null and execute only logs and
			// counts the latch down, so any later call returns without waiting.
			mLoginAccountDao = new LoginAccountHandler(mDBThread.getLooper());
		} catch (SQLException e) {
			Logger.w(TAG, "LoginAccountDbDao create fail!!!");
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 保存一条数据
	 * 
	 * @param accountInfo
	 *            需要保存的对象
	 */
    public void saveInfo(final LoginResponse accountInfo) throws NdUcSdkException {
		// Runs on the caller's thread before posting, so the stored row carries whatever key and
		// encrypted flag encryptMacKey left on the object.
		encryptMacKey(accountInfo);
		DbPayload<Object> payload = DbPayload.createPayload("saveLoginAccountInfo");
		payload.mParam.put("login_account_info", accountInfo);
		execute(R.id.login_account_db_save_info, payload);
		DbPayload.await(payload);
        if (payload.mException != null) {
            throw new NdUcSdkException(payload.mException);
        }
	}

	/**
	 * 按照类型查询账户信息
	 * 
	 * @param accountType
	 *            账户类型
	 */
    public LoginResponse queryByType(final String accountType) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("queryByType");
		payload.mParam.put("account_type", accountType);
		execute(R.id.login_account_db_query_by_type, payload);
		DbPayload.await(payload);
        if (payload.mException != null) {
            throw new NdUcSdkException(payload.mException);
        }
        // When no row exists for the type, the handler sets a null result, so callers must expect
        // null here.
        return (LoginResponse) payload.mResult;
	}

	/**
	 * 按类型更新服务器时间及客户端登录时间
	 */
    public void updateLoginAccountTime(final String accountType, final long serverTime, final long clientLoginTime) throws NdUcSdkException {
		DbPayload<Object> payload = DbPayload.createPayload("updateLoginAccountTime");
		payload.mParam.put("account_type", accountType);
		payload.mParam.put("server_time", serverTime);
		payload.mParam.put("login_time", clientLoginTime);
		execute(R.id.login_account_db_update_time, payload);
		DbPayload.await(payload);
        if (payload.mException != null) {
            throw new NdUcSdkException(payload.mException);
        }
    }
	/**
	 * The key is replaced only if decrypting the encrypted value gives back the original;
	 * otherwise the plain key is kept and the encrypted flag is left as it was.
	 */
	private void encryptMacKey(final LoginResponse accountInfo) {
		String macKey = accountInfo.getMacKey();
		String encryptMac = DataEntryptionUtil.encryptStr(macKey);
		String decryptMac = DataEntryptionUtil.decryptStr(encryptMac);
		if (TextUtils.equals(macKey, decryptMac)) {
			accountInfo.setIsEncrypt(true);
			accountInfo.setMacKey(encryptMac);
		}
	}

    /**
     * 删除账户信息表中的全部数据
     */
    public void deleteAll() throws NdUcSdkException {
        DbPayload<Object> payload = DbPayload.createPayload("deleteAll");
        execute(R.id.login_account_db_delete_all, payload);
        DbPayload.await(payload);
        if (payload.mException != null) {
            throw new NdUcSdkException(payload.mException);
        }
    }

	private void execute(int opt, DbPayload payload) {
		if (null == mLoginAccountDao) {
			Logger.w(TAG, "mLoginAccountHandler is null!!!");
			// No exception is set here, so the calling public method returns normally without a
			// result rather than throwing.
			payload.mCountDownLatch.countDown();
			return;
		}
		// Messages run in send order on the single handler thread, so two operations never
		// overlap.
		Message msg = mLoginAccountDao.obtainMessage(opt);
		msg.obj = payload;
		mLoginAccountDao.sendMessage(msg);
	}
}
