package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.model.vip.UserIds;
import com.nd.hy.android.sdp.qa.view.model.vip.UserInfoWapper;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 问答API请求接口
 * 
 */
public interface ClientApi {

    /**
     * 创建问题
     * 
     * @param createQuestionVo 问题Vo
     * @return CreateQuestionVo 问题Vo
     */
    @POST("/v1/questions")
    Observable<CreateQuestionVo> createQuestion(@Body CreateQuestionVo createQuestionVo);

    /**
     * 创建回复
     * 
     * @param careplyVo 针对问题的回复Vo
     * @return CreateReplyVo 针对问题的回复Vo
     */
    @POST("/v1/answers")
    Observable<CreateReplyVo> createReply(@Body CreateReplyVo careplyVo);

    /**
     * 创建针对某个回复的回复
     * 
     * @param createAnswerVo 针对回复的回复Vo
     * @return ReplyReturnVo 创建结果
     */
    @POST("/v1/replies")
    Observable<ReplyReturnVo> addAnswerReply(@Body CreateAnswerReplyVo createAnswerVo);

    /**
     * 更新问题
     * 
     * @param id 问题Id
     * @param careplyVo 问题Vo
     * @return EditQuestionVo 更新问题结果vo
     */
    @PUT("/v1/questions/{id}")
    Observable<EditQuestionVo> editQuestion(@Path("id") String id, @Body EditQuestionVo careplyVo);

    /**
     * 更新回复
     * 
     * @param id 回复ID
     * @param careplyVo 回复Vo
     * @return EditReplyVo 更新回复结果vo
     */
    @PUT("/v1/answers/{id}")
    Observable<EditReplyVo> editReply(@Path("id") String id, @Body EditReplyVo careplyVo);

    /**
     * 更新问题
     * 
     * @param id 问题Id
     * @param careplyVo 问题Vo
     * @return CreateQuestionVo 更新问题结果vo
     */
    @PUT("/v1/questions/{id}")
    Observable<CreateQuestionVo> alterQuestion(@Path("id") String id, @Body CreateQuestionVo careplyVo);

    /**
     * 删除问题
     * 
     * @param id 问题Id
     * @return String
     */
    @DELETE("/v1/questions/{id}")
    Observable<String> deleteQuestion(@Path("id") String id);

    /**
     * 删除回复
     * 
     * @param id 回复Id
     * @return String
     */
    @DELETE("/v1/answers/{id}")
    Observable<String> deleteReply(@Path("id") String id);
    
    /**
     * 删除对回复的评论
     * @param id 评论Id
     * @return String
     */
    @DELETE("/v1/replies/{id}")
    Observable<String> delectAnswerReply(@Path("id") String id);

    /**
     * 得到问题列表
     * @param limitKey 搜索问题的限制条件
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     * @param customId 自定义ID
     */
    @GET("/v2/questions/search")
    Observable<QuestionList> getQuestionList(@Query("type") int limitKey, @Query("page_no") int pageNo,
            @Query("page_size") int pageSize, @Query("custom_id") String customId);

    /**
     * 根据id得到问题
     * @param id id
     */
    @GET("/v1/questions/{id}")
    Observable<QuestionList.QuestionItem> getQuestion(@Path(ApiField.ID) String id);

    /**
     * 通过条件搜索问题
     * @param customId 自定义ID
     * @param type 搜索问题的限制条件
     * @param content 问题内容
     * @param isAccepted 是否已经解决
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     * @param bizView 业务视图(课程)
     * @param isMyQuestion 是否是我的问题
     */
    @GET("/v2/questions/search")
    Observable<QuestionList> searchQuestionList(@Query(ApiField.CUSTOM_ID) String customId,
            @Query(ApiField.TYPE) int type, @Query(value=ApiField.CONTENT,encodeValue=false) String content, @Query(ApiField.IS_ACCEPTED) Boolean isAccepted,
            @Query(ApiField.PAGE_INDEX) int pageNo, @Query(ApiField.PAGE_SIZE) int pageSize,
            @Query(ApiField.BIZ_VIEW) String bizView, @Query(ApiField.IS_MY_QUESTION) boolean isMyQuestion);

    /**
     * 增加对该问题的关注
     * @param questionId 问题ID
     */
    @POST("/v1/questions/{question_id}/follow")
    Observable<String> followQuestion(@Path(ApiField.QUESTION_ID) String questionId);

    /**
     * 取消关注该问题
     * @param questionId 问题ID
     */
    @DELETE("/v1/questions/{question_id}/follow")
    Observable<String> cancleFollowQuestion(@Path(ApiField.QUESTION_ID) String questionId);

    /**
     * 得到关注问题的问题列表
     * @param isAccepted 是否已经解决
     * @param isMyQuestion 是不是我的问题
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     */
    @GET("/v1/questions/mine/follows")
    Observable<QuestionList> getFollowQuestionList(@Query(value = ApiField.IS_ACCEPTED) Boolean isAccepted,
            @Query(value = ApiField.IS_MY_QUESTION) Boolean isMyQuestion,
            @Query(value = ApiField.PAGE_INDEX) int pageNo,
            @Query(value = ApiField.PAGE_SIZE) int pageSize);

    /**
     * 得到我参与回答的问题列表
     * @param customId 自定义ID
     * @param isAccepted 是否被解决
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     */
    @GET("/v2/answers/mine")
    Observable<MyAnswerList> getMyAnswers(@Query(value = ApiField.CUSTOM_ID) String customId,
            @Query(value = ApiField.IS_ACCEPTED) Boolean isAccepted,
            @Query(value = ApiField.PAGE_INDEX) int pageNo,
            @Query(value = ApiField.PAGE_SIZE) int pageSize);

    /**
     * 得到回复列表
     * @param questionId 问题ID
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     */
    @GET("/v1/answers/search")
    Observable<QuestionReplyList> getReplyList(@Query(ApiField.QUESTION_ID) String questionId,
            @Query(ApiField.PAGE_INDEX) int pageNo, @Query(ApiField.PAGE_SIZE) int pageSize);
    
    /**
     * 得到对回复的评论列表
     * @param answerId 回复ID
     * @param pageNo 分页参数
     * @param pageSize 分页参数
     * @return AnswerReplyList
     */
    @GET("/v1/replies/search")
    Observable<AnswerReplyList> getAnswerReplyList(@Query(ApiField.ANSWER_TO_ID) String answerId,
            @Query(ApiField.PAGE_INDEX) int pageNo, @Query(ApiField.PAGE_SIZE) int pageSize);

    /**
     *  对某条回复点赞
     * @param answerId 回复ID
     * @return QuestionReplyList.ReplyItem
     */
    @POST("/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerLike(@Path(ApiField.ANSWER_ID) String answerId);

    /**
     *  对某条回复取消点赞
     * @param answerId 回复ID
     * @return QuestionReplyList.ReplyItem
     */
    @DELETE("/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerDisLike(@Path(ApiField.ANSWER_ID) String answerId);
    
    /**
     * This is the only synchronous method here; it blocks the calling thread and returns the
     * result directly. Its path carries a fixed "platform=Web" query and is resolved against the
     * ClientApi host.
     */
    @POST("/api-userinfo/v0.1/users/C01/infos/actions/query?platform=Web")
    UserInfoWapper getUsersVip(@Body UserIds userIds);

}
