/*
 * Keeps one business's code and its optional view provider, and hands out that business's reminder
 * lists and new reminders. Each list getter builds a new RemindList for the code, either the
 * received or the created one. createRemind wraps a POST through RemindDao and turns the service's
 * answer into a CreatedRemind.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.basicService.dao.http.RemindDao;
import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.CreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.RemindList;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The reminders of one business, kept by the remind service.
 */
public class AlarmBusiness implements IAlarmBusiness {

    private final String mBizCode;
    /**
     * Stays null until a business calls setViewProvider.
     */
    private IViewProvider mViewProvider;

    public AlarmBusiness(String pBizCode) {
        mBizCode = pBizCode;
    }

    @Override
    public String getBizCode() {
        return mBizCode;
    }

    @Override
    public IViewProvider getViewProvider() {
        return mViewProvider;
    }

    @Override
    public void setViewProvider(IViewProvider pViewProvider) {
        mViewProvider = pViewProvider;
    }

    @Override
    public IRemindList getReceivedRemindList() {
        return new RemindList(mBizCode, RemindList.LIST_RECEIVED);
    }

    @Override
    public IRemindList getCreatedRemindList() {
        return new RemindList(mBizCode, RemindList.LIST_CREATED);
    }

    @Override
    public Observable<IRemind> createRemind(final CreateRemindParam pParam) {
        // fromCallable sends the request only when subscribed, on the subscribing thread, and each
        // subscription makes one more reminder. A ResourceException, such as one for an unset
        // remind address, arrives through onError.
        return Observable.fromCallable(new Callable<IRemind>() {
            @Override
            public IRemind call() throws Exception {
                return new CreatedRemind(mBizCode, new RemindDao(mBizCode).create(pParam));
            }
        });
    }
}
