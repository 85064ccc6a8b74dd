/*
 * Implements the data layer's answer service by passing each call to the answer API from the
 * inherited getAnswerApi() and returning that API's Observable unchanged, so subscribers receive
 * the request's result and errors directly. getServerTime is the one method that does more: it
 * gets a ServerTime object straight from the API, turns a null reply into an ExpBizException and
 * converts the time to a long.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ServerTime;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 答题相关服务
 */
public class AnswerManager extends BaseManager implements DataLayer.AnswerService {

    public AnswerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UserPaperAnswer> startPaper(String userPaperAnswerId) {
        return getAnswerApi().startPaper(userPaperAnswerId);
    }

    @Override
    public Observable<List<UserAnswerInfo>> putUserAnswers(String userPaperAnswerId, String validation, List<UserAnswerBody> userAnswerBodys) {
        return getAnswerApi().submitAnswers(userPaperAnswerId, validation, userAnswerBodys);
    }

    @Override
    public Observable<UserPaperAnswer> submitPaper(String userPaperAnswerId) {
        return getAnswerApi().submitPaper(userPaperAnswerId);
    }

    @Override
    public long getServerTime() {
        // Unlike the other methods, this call returns the ServerTime itself rather than an
        // Observable, so the request runs on the thread that calls getServerTime.
        ServerTime time = getAnswerApi().getServerTime();
        // A null reply is raised as ExpBizException with a localized message rather than returning
        // a default time, so callers never get a zero time from a missing reply.
        if (time == null) {
            throw new ExpBizException(AppContextUtil.getString(R.string.ele_exp_data_server_time_error));
        }
        return TimeUtils.formatLong(time.getTime());
    }

    @Override
    public Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId) {
        return getAnswerApi().getUserPaperAnswer(sessionId);
    }

    @Override
    public Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(String filter, int offset, int limit) {
        // The two trailing API arguments are fixed to null and the string "pager", which matches
        // the paged PagerContainer result, so callers choose only the filter and the offset and
        // limit.
        return getAnswerApi().getUserAnswerInfoList(filter, offset, limit, null, "pager");
    }
}
