package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PluginConfig;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The online exam service: an exam's plugin settings (the AI assistant's rules).
 */
public interface OnlineExamApi {

    /**
     * The exam's plugin settings, with type sent as an int query parameter.
     */
    @GET("/v1/online_exams/{online_exam_id}/plugin_config")
    Observable<PluginConfig> getPluginConfig(@Path("online_exam_id") String onlineExamId, @Query("type") int type);
}
