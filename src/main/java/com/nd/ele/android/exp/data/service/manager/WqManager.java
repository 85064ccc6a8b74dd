/*
 * Forwards wrong-question calls to WqApi and hides the raw HTTP response of a delete behind a Void
 * result.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import retrofit.client.Response;
import rx.Observable;
import rx.functions.Func1;

/**
 * 错题本相关服务
 */
public class WqManager extends BaseManager implements DataLayer.WqService {

    @Override
    public Observable<Void> deleteWrongQuestion(String wrongQuestionId) {
        // The response body is dropped: a successful delete emits one null, and errors pass
        // through.
        return getWqApi().deleteWrongQuestion(wrongQuestionId).map(new Func1<Response, Void>() {
            @Override
            public Void call(Response response) {
                return null;
            }
        });
    }

    /**
     * The user id is passed explicitly here, unlike the PK calls, which read the signed-in user.
     */
    @Override
    public Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(long userId, List<String> questionIds) {
        return getWqApi().getWrongQuestionInfo(userId, questionIds);
    }
}
