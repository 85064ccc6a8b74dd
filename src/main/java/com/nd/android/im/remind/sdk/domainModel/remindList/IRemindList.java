package com.nd.android.im.remind.sdk.domainModel.remindList;

import java.util.List;

import rx.Observable;

/**
 * A list of reminders kept by the remind service, read page by page.
 */
public interface IRemindList {
    /**
     * The reminders (IRemind) from the offset on, at most limit of them.
     */
    Observable<List> getFromServer(int pOffset, int pLimit);
}
