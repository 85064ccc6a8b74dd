/*
 * Serves account-database requests on the looper it is given: handleMessage dispatches on the
 * message's what code, and queryAllData reads every UcAccountDb row through UcAccountDao and
 * converts each row to a LoginResponse. Results go back through the DbPayload carried in msg.obj,
 * and writing mResult then counting down its latch releases the caller waiting in UcAccountDbDao.
 * The database connection is opened in the constructor, so it happens on the thread that creates
 * the handler, not on the looper's thread.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.bean.db.UcAccountDb;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.database.Database;
import com.nd.uc.account.internal.database.config.UcAccountConfig;
import com.nd.uc.account.internal.database.dao.UcAccountDao;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：UcAccount表操作处理类
 */

public class UcAccountHandler extends Handler {
    private static final String TAG = UcAccountHandler.class.getSimpleName();

    private UcAccountDao mDao;



    UcAccountHandler(Looper looper) throws SQLException {
        super(looper);
        Database database = new Database();
        // Any SQLException raised while connecting or creating the dao propagates out of this
        // constructor, which leaves UcAccountDbDao with no handler.
        database.connect(NdUcDagger.instance.getCommonCmp().getContext(), new UcAccountConfig());
        this.mDao = new UcAccountDao(database.createDao(UcAccountDb.class));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.uc_account_db_query_all_data) {
            DbPayload<List<LoginResponse>> dbPayload = (DbPayload) msg.obj;
            queryAllData(dbPayload);
        } else {
            Logger.w(TAG, "未知操作");
        }
    }

    private void queryAllData(DbPayload<List<LoginResponse>> dbPayload) {
        List<UcAccountDb> ucAccountDbs = mDao.queryAllData();

        // Rows that convert to null are dropped, so an empty table or a table of only null rows
        // yields an empty list, never null.
        List<LoginResponse> result = new ArrayList<>();
        for (UcAccountDb ucAccountDb : ucAccountDbs) {
            LoginResponse loginResponse = toLoginResponse(ucAccountDb);
            if (loginResponse != null) {
                result.add(loginResponse);
            }
        }

        // mResult is assigned before countDown, and the latch release makes it visible to the
        // waiting thread.
        dbPayload.mResult = result;
        dbPayload.mCountDownLatch.countDown();
    }

    /**
     * Copies the row field by field, renaming userId to uid, expiresAt to expireAt and clientTime
     * to clientLoginTime; a null row gives null.
     */
    private LoginResponse toLoginResponse(UcAccountDb input) {
        LoginResponse output;
        if (input == null) {
            output = null;
        } else {
            output = new LoginResponse();
            output.setAccountType(input.getAccountType());
            output.setAccountId(input.getAccountId());
            output.setUid(input.getUserId());
            output.setAccessToken(input.getAccessToken());
            output.setRefreshToken(input.getRefreshToken());
            output.setExpireAt(input.getExpiresAt());
            output.setServerTime(input.getServerTime());
            output.setMacAlgorithm(input.getMacAlgorithm());
            output.setMacKey(input.getMacKey());
            output.setClientLoginTime(input.getClientTime());
            output.setIsEncrypt(input.isEncrypt());
        }

        return output;
    }
}
