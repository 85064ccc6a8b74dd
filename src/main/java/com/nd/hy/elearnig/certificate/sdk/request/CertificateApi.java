package com.nd.hy.elearnig.certificate.sdk.request;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.DentryVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The certificate service: a user's certificates (and their files), the user's application
 * details, applications, and the places an address is chosen from.
 */
public interface CertificateApi {

    /** The user's certificates bound to an object (the exam... that earns them). */
    @GET("/v1/users/{user_id}/certificates")
    Observable<JsonNode> getCertificates(@Path("user_id") String userId, @Query("object_id") String objectId);

    /**
     * Same path as getCertificate, but typed, so fields CertificateDetailVo lacks are dropped.
     * Build updates from getCertificate's ObjectNode, not from this.
     */
    @GET("/v1/users/{user_id}/certificates/{certificate_id}")
    Observable<CertificateDetailVo> getCertificateDetail(@Path("user_id") String userId,
                                                         @Path("certificate_id") String certificateId);

    /** The certificate as the service keeps it, all its fields. */
    @GET("/v1/users/{user_id}/certificates/{certificate_id}")
    Observable<ObjectNode> getCertificate(@Path("user_id") String userId, @Path("certificate_id") String certificateId);

    /** Stores the whole certificate (Retrofit 1's default client sends no PATCH). */
    @PUT("/v1/users/{user_id}/certificates/{certificate_id}")
    Observable<JsonNode> updateCertificate(@Path("user_id") String userId, @Path("certificate_id") String certificateId,
                                           @Body ObjectNode certificate);

    /**
     * Answers with a dentry id on the content service, not the file's bytes.
     */
    @GET("/v1/users/{user_id}/certificate_files/{certificate_id}")
    Observable<DentryVo> getCertificateFile(@Path("user_id") String userId, @Path("certificate_id") String certificateId,
                                            @Query("type") String type, @Query("project_code") String projectCode);

    /**
     * Under certificate_users, not the users paths above.
     */
    @GET("/v1/certificate_users/{user_id}")
    Observable<UserInfoVo> getUserInfo(@Path("user_id") String userId);

    /**
     * The applicant is named by user_id in the body; the path names no user.
     */
    @POST("/v1/user_certificates")
    Observable<JsonNode> applyCertificate(@Body UsercertificatepostVo application);

    /**
     * All places come in one flat list, and the levels come only from each item's parent_code.
     */
    @GET("/v1/areas")
    Observable<JsonNode> getAreas();
}
