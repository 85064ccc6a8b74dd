package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The QA web host: a question as its web page shows it.
 */
public interface WebClientApi {

    /**
     * Gives one question item in the form list items have, not a page.
     */
    @GET("/v1/questions/{id}")
    Observable<QuestionList.QuestionItem> getQuestion(@Path(ApiField.ID) String id);
}
