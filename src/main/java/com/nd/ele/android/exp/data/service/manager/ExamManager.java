package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

/**
 * 考试服务: a new session of an exam for the user, on the exam's paper or on the one given.
 */
public class ExamManager extends BaseManager implements DataLayer.ExamService {

    @Override
    public Observable<UserExamSession> createUserExamSession(String examId) {
        // The one-argument form sends a strategy built as (0, null); otherwise it is the same
        // request as the overload.
        return getExamApi().createUserExamSession(examId, new ExamPaperStrategy(0, null));
    }

    @Override
    public Observable<UserExamSession> createUserExamSession(String examId, ExamPaperStrategy strategy) {
        return getExamApi().createUserExamSession(examId, strategy);
    }
}
