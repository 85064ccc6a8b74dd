/*
 * Implements the data layer's online exam gateway service on top of the gateway API from the
 * inherited getOnlineExamGatewayApi(). Each method returns that API's Observable, so results and
 * errors reach the subscriber unchanged. Most methods pass their arguments straight through. The
 * two strategy methods set some query values themselves: both send no latest answer time and set
 * question_mark_only to true, and getAnalysisStrategy also fixes the answer count at 1.
 * getResultAndQuestionMark and getOnlineResultAndQuestionMark differ only in route: the first
 * reads the periodic_exam_session_user path and the second the online_exam_user path.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.ResultUserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

/**
 * 在线测评的网关服务
 */
public class OnlineExamGatewayManager extends BaseManager implements DataLayer.OnlineExamGatewayService {

    public OnlineExamGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ActionRules> actionRules(String onlineExamId, String action) {
        return getOnlineExamGatewayApi().actionRules(onlineExamId, action);
    }

    @Override
    public Observable<OnlineExamDetail> getOnlineExamDetail(String onlineExamId) {
        return getOnlineExamGatewayApi().getOnlineExamDetail(onlineExamId);
    }

    @Override
    public Observable<ContinuePrepare> getContinuePrepare(String userExamSessionId) {
        return getOnlineExamGatewayApi().getContinuePrepare(userExamSessionId);
    }

    @Override
    public Observable<Prepare> getPrepare(String periodicExamSessionId) {
        return getOnlineExamGatewayApi().getPrepare(periodicExamSessionId);
    }

    @Override
    public Observable<PeriodicResultAndExam> getResultAndExam(String userExamSessionId, Long userLatestAnswerTime) {
        return getOnlineExamGatewayApi().getResultAndExam(userExamSessionId, userLatestAnswerTime);
    }

    @Override
    public Observable<PeriodicResultAndQuestionMark> getResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int size) {
        return getOnlineExamGatewayApi().getResultAndQuestionMark(userExamSessionId, userLatestAnswerTime, size);
    }

    @Override
    public Observable<PeriodicResultAndQuestionMark> getOnlineResultAndQuestionMark(String userExamSessionId, Long userLatestAnswerTime, int size) {
        return getOnlineExamGatewayApi().getOnlineResultAndQuestionMark(userExamSessionId,userLatestAnswerTime,size);
    }

    @Override
    public Observable<OnlineResultAndQuestionMark> getQuestionMarkAndAnalysisStrategy(String userExamSessionId, int size) {
        // Sends a null latest answer time, which the API documents as meaning there are no local
        // answers, and question_mark_only set to true, which the API documents as returning only
        // the user's marks. The caller controls only how many answers come back.
        return getOnlineExamGatewayApi().getQuestionMarkAndAnalysisStrategy(userExamSessionId, null, true, size);
    }

    @Override
    public Observable<OnlineAnalysisStrategy> getAnalysisStrategy(String userExamSessionId) {
        // Uses the same request URL as the method above but fixes size at 1, asking for a single
        // user answer, and the reply is parsed as OnlineAnalysisStrategy instead.
        return getOnlineExamGatewayApi().getAnalysisStrategy(userExamSessionId, null, true, 1);
    }

    @Override
    public Observable<List<PeriodicExamSessionInfo>> getPeriodicExamSessionInfos(String onlineExamId) {
        return getOnlineExamGatewayApi().getPeriodicExamSessionInfos(onlineExamId);
    }

    @Override
    public Observable<PagerContainer<ResultUserExamSession>> getPeriodicExamSessionList(String onlineExamId, int page,
                                                                                        int size) {
        // page and size go straight into the paged query, and the sessions come back wrapped in a
        // PagerContainer.
        return getOnlineExamGatewayApi().getPeriodicExamSessionList(onlineExamId, page, size);
    }
}
