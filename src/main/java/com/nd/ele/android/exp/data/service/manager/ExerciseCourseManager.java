/*
 * Forwards adding a wrong question from a course exercise to the course exercise service, with no
 * change to the body or the result.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

/**
 * 课程练习相关服务
 */
public class ExerciseCourseManager extends BaseManager implements DataLayer.ExerciseCourseService {

    @Override
    public Observable<WrongQuestion> addWrongQuestion(WrongQuestionBody wrongQuestionBody) {
        // A new proxy is built on each call, so a host that is not configured throws
        // IllegalStateException here.
        return getExerciseCourseApi().addWrongQuestion(wrongQuestionBody);
    }
}
