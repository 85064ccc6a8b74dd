/*
 * Forwards paper and question lookups by id lists to the resource service proxy, passing each list
 * and result through unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * 资源服务: papers, and the questions of a paper, whole or their stems only.
 */
public class ResourceManager extends BaseManager implements DataLayer.ResourceService {

    /**
     * Fetches the papers for every id in one request.
     */
    @Override
    public Observable<List<Paper>> getPapers(List<String> paperIds) {
        return getResourceApi().getPapers(paperIds);
    }

    /**
     * Fetches the full question content for the given ids.
     */
    @Override
    public Observable<List<Question>> getQuestionActionList(List<String> questionIds) {
        return getResourceApi().getQuestionActionList(questionIds);
    }

    /**
     * Fetches only the stems of the given questions.
     */
    @Override
    public Observable<List<Question>> getQuestionStemList(List<String> questionIds) {
        return getResourceApi().getQuestionStemList(questionIds);
    }
}
