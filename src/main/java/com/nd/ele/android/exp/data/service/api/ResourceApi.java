package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.RefPath;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

/**
 * 资源服务的接口
 */
public interface ResourceApi {

    /**
     * 获取试卷列表
     *
     * @param paperIds 多个ID
     * @return Observable<List<Paper>>
     */
    @POST("/v2/paper/actions/list")
    Observable<List<Paper>> getPapers(@Body List<String> paperIds);

    /**
     * 列表获取题目
     *
     * @param questionIds 多个ID
     * @return Observable<List<Question>>
     */
    @POST("/v5/question/actions/list")
    Observable<List<Question>> getQuestionActionList(@Body List<String> questionIds);

    /**
     * 列表获取题目题干
     *
     * @param questionIds 多个ID
     * @return Observable<List<Question>>
     */
    @POST("/v5/question/stem/actions/list")
    Observable<List<Question>> getQuestionStemList(@Body List<String> questionIds);

    /**
     * 获取服务器的refPath
     *
     * @return refPath
     */
    @GET("/v1/ref_path")
    Observable<RefPath> getRefPath();
}
