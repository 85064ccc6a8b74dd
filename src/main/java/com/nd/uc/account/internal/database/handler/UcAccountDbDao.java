/*
 * Runs account-table reads on a dedicated "UcAccount" HandlerThread and has the caller wait until
 * that thread fills in the request's DbPayload. getAllData creates a payload, execute posts it as
 * a Message to UcAccountHandler, and the caller then waits in DbPayload.await before reading
 * mException or mResult. When the handler could not be built, execute fails the payload itself so
 * the wait ends at once.
 */
package com.nd.uc.account.internal.database.handler;

import android.os.HandlerThread;
import android.os.Message;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class UcAccountDbDao {
    private static final String TAG = UcAccountDbDao.class.getSimpleName();

    /**
     * Stays null when the UcAccountHandler constructor throws SQLException; execute checks for
     * that case.
     */
    private UcAccountHandler mUcAccountHandler;


    public UcAccountDbDao() {
        HandlerThread handlerThread = new HandlerThread("UcAccount", 10);
        // The thread is started before getLooper is called, so that getLooper returns its looper
        // instead of null.
        handlerThread.start();

        try {
            mUcAccountHandler = new UcAccountHandler(handlerThread.getLooper());
        } catch (SQLException e) {
            Logger.w(TAG, "UcAccountDbDao create fail!!!");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public List<LoginResponse> getAllData() throws NdUcSdkException {
        DbPayload<List<LoginResponse>> dbPayload = DbPayload.createPayload("getAllData");
        execute(R.id.uc_account_db_query_all_data, dbPayload);
        // If the handler is null, execute has already failed the payload, so this returns at once.
        DbPayload.await(dbPayload);
        // Errors from either thread reach the caller wrapped in NdUcSdkException, for example the
        // IllegalStateException that execute sets when there is no handler.
        if (dbPayload.mException != null) {
            throw new NdUcSdkException(dbPayload.mException);
        }

        return dbPayload.mResult;
    }


    private void execute(int what, DbPayload payload) {
        if (mUcAccountHandler == null) {
            Logger.w(TAG, "mUcAccountHandler is null!!!");
            // The exception is set before the latch is counted down, so the caller sees it as soon
            // as it is released.
            payload.mException = new IllegalStateException(payload.mName + ": no database is connected");
            payload.mCountDownLatch.countDown();
            return;
        }

        Message msg = mUcAccountHandler.obtainMessage(what);
        msg.obj = payload;
        mUcAccountHandler.sendMessage(msg);
    }
}
