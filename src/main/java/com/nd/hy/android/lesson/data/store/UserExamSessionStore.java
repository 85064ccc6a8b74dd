/*
 * Opens the current user's session of an exam. get fixes the exam id, and network puts that id and
 * the user's id into a JSON body and posts it through the business course service's rest adapter.
 * That adapter also adds the user header when someone is signed in.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/** Opens the user's session of an exercise's exam at the business course service. */
public class UserExamSessionStore {

    interface Api {
        @POST("/v1/exams/{exam_id}/user_exam_sessions")
        Observable<UserExamSession> create(@Path("exam_id") String examId, @Body Map<String, String> body);
    }

    private final String mExamId;

    private UserExamSessionStore(String examId) {
        mExamId = examId;
    }

    public static UserExamSessionStore get(String examId) {
        return new UserExamSessionStore(examId);
    }

    /**
     * The request is built without defer, so the host and the user id are read when network() is
     * called, not when the observable is subscribed.
     */
    public Observable<UserExamSession> network() {
        Map<String, String> body = new HashMap<>(2);
        body.put("exam_id", mExamId);
        body.put("user_id", UCManagerUtil.getUserId());
        return CourseCatalogStore.restAdapter().create(Api.class).create(mExamId, body);
    }
}
