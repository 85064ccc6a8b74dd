package com.nd.ele.android.exp.data.service.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.model.pk.PkUser;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The PK gateway: a user in a PK, opponents at random, challenge records and the share link.
 */
public interface PkGatewayApi {

    /**
     * The PK user record of the given user. PkGatewayManager always passes the signed-in user's
     * id.
     */
    @GET("/v1/pks/{pk_id}/pk_users/{user_id}")
    Observable<PkUser> getPkUser(@Path("pk_id") String pkId, @Path("user_id") String userId);

    /** Opponents at random, as a list {"items":[...]}. */
    @GET("/v1/pks/{pk_id}/random_users")
    Observable<JsonNode> getRandomUsers(@Path("pk_id") String pkId);

    /**
     * A null time leaves the query parameter out, since Retrofit skips null query values.
     */
    @GET("/v1/pk_records/{pk_record_id}")
    Observable<PkRecord> getPkRecords(@Path("pk_record_id") String pkRecordId,
                                      @Query("user_latest_answer_time") Long userLatestAnswerTime);

    /**
     * The link for sharing the PK.
     */
    @GET("/v1/pks/{pk_id}/share_link")
    Observable<PkShareLink> getPkShareLink(@Path("pk_id") String pkId);
}
