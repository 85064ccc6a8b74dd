/*
 * Wraps the Retrofit interface in Rx observables. Each public method builds a CertificateApi for
 * the current host and runs its request through call, which turns a Retrofit failure into a
 * BizException carrying the message from the service's JSON body when there is one. Most methods
 * read the signed-in user's id inside the request, while getCertificateFile and getUserInfo take
 * it as an argument. One Jackson mapper serves answers, error bodies and list items.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.DentryVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import rx.Observable;
import rx.functions.Func1;

/**
 * The certificate service for the signed-in user, on the host of the settings (server
 * "certificate_api") unless {@link #setHost} gave another. A failed call comes as a
 * {@link BizException} with the service's message (or the network's).
 */
public class ClientApi {

    /**
     * Unknown keys are ignored, so new fields from the service do not break reading; after
     * configuration the mapper can be shared across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Volatile, so a host set on one thread is seen by requests built on another; null means the
     * host from the settings.
     */
    private static volatile String sHost;

    public static void setHost(String host) {
        sHost = host;
    }

    public static ClientApi get() {
        return new ClientApi();
    }

    private Observable<CertificateApi> api() {
        // The host is read when a public method is called, not when its observable is subscribed,
        // because Observable.just receives an adapter that is already built.
        String host = sHost != null ? sHost : EleConfigPropertyUtils.getServerHost("certificate_api", "host");
        if (TextUtils.isEmpty(host)) {
            // An empty host fails the observable instead of throwing, so the subscriber's error
            // path sees it.
            return Observable.error(new BizException("no host", RetrofitError.Kind.UNEXPECTED));
        }
        // Trailing slashes are stripped so the interface's paths, which start with a slash, do not
        // double it; for example, a host ending in two slashes ends with none.
        return Observable.just(new RestAdapter.Builder().setEndpoint(host.replaceAll("/+$", ""))
                .setConverter(new JsonConverter(MAPPER)).build().create(CertificateApi.class));
    }

    private <T> Observable<T> call(Func1<CertificateApi, Observable<T>> request) {
        // Errors from api() and from the request alike go through toBizException, so subscribers
        // receive one error type for Retrofit failures.
        return api().flatMap(request).onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable throwable) {
                return Observable.error(toBizException(throwable));
            }
        });
    }

    private static Throwable toBizException(Throwable throwable) {
        // Failures other than Retrofit's, such as an error thrown in a map step, pass through
        // unchanged.
        if (!(throwable instanceof RetrofitError)) {
            return throwable;
        }
        RetrofitError error = (RetrofitError) throwable;
        String message = error.getMessage();
        if (error.getResponse() != null && error.getResponse().getBody() instanceof TypedByteArray) {
            try {
                // A body such as {"message":"..."} gives its text. asText keeps the network
                // message when the key is missing, and a body that is not JSON keeps it through
                // the catch.
                JsonNode body = MAPPER.readTree(((TypedByteArray) error.getResponse().getBody()).getBytes());
                message = body.path("message").asText(message);
            } catch (Exception e) {
                return new BizException(message, error.getKind());
            }
        }
        return new BizException(message, error.getKind());
    }

    /** The items of a list answer {"items":[...]}. */
    private static <T> List<T> items(JsonNode page, Class<T> type) {
        List<T> items = new ArrayList<>();
        // path never returns null, so an answer without items iterates as empty and {} yields an
        // empty list.
        for (JsonNode item : page.path("items")) {
            items.add(MAPPER.convertValue(item, type));
        }
        return items;
    }

    public Observable<CertificateDetailVo> getCertificateDetail(final String certificateId) {
        return call(new Func1<CertificateApi, Observable<CertificateDetailVo>>() {
            @Override
            public Observable<CertificateDetailVo> call(CertificateApi api) {
                // The user id is read only when the request runs at subscription, on the
                // subscribing thread.
                return api.getCertificateDetail(UCManagerUtil.getUserId(), certificateId);
            }
        });
    }

    /** The user's certificates bound to an object (the exam... that earns them). */
    public Observable<List<CertificateDetailVo>> getCertificatesOfObject(final String objectId) {
        return call(new Func1<CertificateApi, Observable<List<CertificateDetailVo>>>() {
            @Override
            public Observable<List<CertificateDetailVo>> call(CertificateApi api) {
                // Returns an empty list, not an error, when the user has no certificate for the
                // object.
                return api.getCertificates(UCManagerUtil.getUserId(), objectId).map(new Func1<JsonNode, List<CertificateDetailVo>>() {
                    @Override
                    public List<CertificateDetailVo> call(JsonNode page) {
                        return items(page, CertificateDetailVo.class);
                    }
                });
            }
        });
    }

    /** Tells the service that the user received the certificate. */
    public Observable<String> alterCertificateStatus(final String certificateId) {
        return call(new Func1<CertificateApi, Observable<String>>() {
            @Override
            public Observable<String> call(final CertificateApi api) {
                // Read once, so the read and the write use the same user.
                final String userId = UCManagerUtil.getUserId();
                return api.getCertificate(userId, certificateId).flatMap(new Func1<ObjectNode, Observable<JsonNode>>() {
                    @Override
                    public Observable<JsonNode> call(ObjectNode certificate) {
                        // The whole certificate is read and sent back with only status changed to
                        // 5, since the PUT stores what it is given; put returns the same node. If
                        // the read fails, nothing is written.
                        return api.updateCertificate(userId, certificateId, certificate.put("status", 5));
                    }
                }).map(new Func1<JsonNode, String>() {
                    @Override
                    public String call(JsonNode certificate) {
                        // The answer's id, or an empty string when the answer has none.
                        return certificate.path("id").asText();
                    }
                });
            }
        });
    }

    /**
     * The arguments come in a different order from CertificateApi.getCertificateFile, which takes
     * the user id first.
     */
    public Observable<DentryVo> getCertificateFile(final String type, final String projectCode,
                                                   final String certificateId, final String userId) {
        return call(new Func1<CertificateApi, Observable<DentryVo>>() {
            @Override
            public Observable<DentryVo> call(CertificateApi api) {
                return api.getCertificateFile(userId, certificateId, type, projectCode);
            }
        });
    }

    public Observable<UserInfoVo> getUserInfo(final String userId) {
        return call(new Func1<CertificateApi, Observable<UserInfoVo>>() {
            @Override
            public Observable<UserInfoVo> call(CertificateApi api) {
                return api.getUserInfo(userId);
            }
        });
    }

    public Observable<JsonNode> applyCertificate(final UsercertificatepostVo application) {
        return call(new Func1<CertificateApi, Observable<JsonNode>>() {
            @Override
            public Observable<JsonNode> call(CertificateApi api) {
                return api.applyCertificate(application);
            }
        });
    }

    /**
     * Returns the places as a list in the order the service sends them, the form that
     * AreaInfoDao.saveAll takes.
     */
    public Observable<List<AreaItemInfo>> getAreas() {
        return call(new Func1<CertificateApi, Observable<List<AreaItemInfo>>>() {
            @Override
            public Observable<List<AreaItemInfo>> call(CertificateApi api) {
                return api.getAreas().map(new Func1<JsonNode, List<AreaItemInfo>>() {
                    @Override
                    public List<AreaItemInfo> call(JsonNode page) {
                        return items(page, AreaItemInfo.class);
                    }
                });
            }
        });
    }
}
