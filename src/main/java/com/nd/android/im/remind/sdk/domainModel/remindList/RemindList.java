/*
 * Reads one page of a business's received or created reminders from the remind service and wraps
 * each bean as a domain reminder. Nothing is fetched until the returned Observable is subscribed,
 * and each subscription makes a new request, so the caller picks the thread with subscribeOn.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.dao.http.RemindDao;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.base.Remind;
import com.nd.android.im.remind.sdk.domainModel.remind.CreatedRemind;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The current user's received or created reminders of one business, read from the remind
 * service when subscribed.
 */
public class RemindList implements IRemindList {

    public static final String LIST_RECEIVED = "received";
    public static final String LIST_CREATED = "created";

    private final String mBizCode;
    /**
     * The list name sent to the DAO; the constructor accepts any text, and only LIST_CREATED
     * changes the wrapper type.
     */
    private final String mList;

    public RemindList(String pBizCode, String pList) {
        mBizCode = pBizCode;
        mList = pList;
    }

    @Override
    public Observable<List> getFromServer(final int pOffset, final int pLimit) {
        // fromCallable defers the blocking DAO call to subscription time and delivers any
        // exception it throws to onError instead of throwing here.
        return Observable.fromCallable(new Callable<List>() {
            @Override
            public List call() throws Exception {
                List<RemindBean> beans = new RemindDao(mBizCode).getList(mList, pOffset, pLimit);
                List<Remind> reminds = new ArrayList<>();
                for (RemindBean bean : beans) {
                    // Only the created list yields CreatedRemind; every other list name, received
                    // included, yields a plain Remind.
                    reminds.add(LIST_CREATED.equals(mList) ? new CreatedRemind(mBizCode, bean) : new Remind(mBizCode, bean));
                }
                return reminds;
            }
        });
    }
}
