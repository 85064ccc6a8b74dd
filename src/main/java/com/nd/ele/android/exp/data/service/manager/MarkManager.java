/*
 * Implements the data layer's marking service by handing each call, with its arguments unchanged,
 * to the mark API from the inherited getMarkApi() and returning the resulting Observable as is.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserPaperMark;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 批阅相关服务
 */
public class MarkManager extends BaseManager implements DataLayer.MarkService {

    public MarkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UserQuestionMark> getUserQuestionMark(String sessionId, String questionId, long userLastAnswerTime) {

        return getMarkApi().getUserQuestionMark(sessionId, questionId, userLastAnswerTime);
    }

    @Override
    public Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(String filter, int offset, int limit) {
        // Adds the fixed string "pager" as the last API argument, matching the PagerContainer
        // result, so callers supply only filter, offset and limit.
        return getMarkApi().getUserQuestionMarkSearch(filter,offset,limit,"pager");
    }

    @Override
    public Observable<List<UserPaperMark>> getUserPaperMarks(List<String> sessionsIds) {
        // All session ids go out in one request, and the paper marks come back together as a
        // single list.
        return getMarkApi().getUserPaperMarks(sessionsIds);
    }

    @Override
    public Observable<UserQuestionMark> getUserQuestionMarkForMock(String userPaperAnswerId,String userQuestionAnswerId){
        return getMarkApi().getUserQuestionMarkForMock(userPaperAnswerId,userQuestionAnswerId);
    }
}
