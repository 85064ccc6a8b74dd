/*
 * Builds Retrofit clients for the exercise service and the gateway, and wraps every call so that
 * an error body from a service turns into an ErrorEntry. Each getter reads the host from the
 * config at call time and builds a fresh RestAdapter, so a changed host applies to the next
 * client. A missing host throws at that getter, not through the Observable. Both clients share one
 * Jackson mapper for bodies, errors and knowledge items.
 */
package com.nd.ele.exercise.service.impl;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.exercise.config.EleExerciseConfig;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.api.ExerciseApi;
import com.nd.ele.exercise.service.api.ExerciseGatewayApi;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import rx.Observable;
import rx.functions.Func1;

/**
 * The course exercises' services on the hosts of {@link EleExerciseConfig}: an error the service
 * answers with its body {"code","message"} comes as an {@link ErrorEntry}; with no host set the
 * call fails with "no host".
 */
public enum ServiceManager {
    /**
     * The single enum constant is the one entry point for both clients.
     */
    INSTANCE;

    /**
     * Unknown fields in replies are skipped, so extra fields the services add do not break reading
     * the models.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public ApiClient getApiClient() {
        return new ApiClient(create(EleExerciseConfig.getExerciseHost(), ExerciseApi.class));
    }

    public GatewayClient getGatewayClient() {
        return new GatewayClient(create(EleExerciseConfig.getGatewayHost(), ExerciseGatewayApi.class));
    }

    private static <T> T create(String host, Class<T> api) {
        // A null host counts as empty, and trailing slashes are cut so the endpoint joins the
        // paths, which begin with "/", without a double slash; a host of "/" alone becomes empty.
        String endpoint = host == null ? "" : host.replaceAll("/+$", "");
        if (TextUtils.isEmpty(endpoint)) {
            throw new IllegalStateException("no host");
        }
        return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new JsonConverter(MAPPER))
                .build().create(api);
    }

    private static <T> Observable<T> withErrorEntry(Observable<T> observable) {
        // Only the error path is replaced: items pass through unchanged, and each failure is
        // re-emitted as whatever toErrorEntry maps it to.
        return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable throwable) {
                return Observable.error(toErrorEntry(throwable));
            }
        });
    }

    private static Throwable toErrorEntry(Throwable throwable) {
        // Only an HTTP reply from Retrofit with a byte-array body is parsed; network errors,
        // replies without a body and other throwables pass on unchanged.
        if (!(throwable instanceof RetrofitError) || ((RetrofitError) throwable).getResponse() == null
                || !(((RetrofitError) throwable).getResponse().getBody() instanceof TypedByteArray)) {
            return throwable;
        }
        try {
            JsonNode body = MAPPER.readTree(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
            // A body without a non-null "code" keeps the original error; a missing "message" gives
            // empty text, because path returns a missing node.
            if (body != null && body.hasNonNull("code")) {
                return new ErrorEntry(body.get("code").asText(), body.path("message").asText());
            }
        } catch (Exception e) {
            // A body that is not JSON falls back to the original error rather than a parse
            // failure.
            return throwable;
        }
        return throwable;
    }

    /** The exercise service. */
    public static class ApiClient {

        private final ExerciseApi mApi;

        ApiClient(ExerciseApi api) {
            mApi = api;
        }

        public Observable<UserCourseTagStat> getUserCourseTagStat(long userId, String courseId, String tagType,
                                                                  String tagValue) {
            return withErrorEntry(mApi.getUserCourseTagStat(userId, courseId, tagType, tagValue));
        }

        public Observable<ExerciseSession> createSession(Map<String, Object> exerciseParam) {
            return withErrorEntry(mApi.createSession(exerciseParam));
        }
    }

    /** The exercise gateway. */
    public static class GatewayClient {

        private final ExerciseGatewayApi mApi;

        GatewayClient(ExerciseGatewayApi api) {
            mApi = api;
        }

        public Observable<CourseCatalog> getCourseCatalog(String courseId) {
            return withErrorEntry(mApi.getCourseCatalog(courseId));
        }

        public Observable<List<CourseKonwledge>> getCourseKnowledge(String courseId) {
            // The list is mapped after the error wrapping, so a failure while converting an item
            // reaches the subscriber as is, not as an ErrorEntry.
            return withErrorEntry(mApi.getCourseKnowledge(courseId)).map(new Func1<JsonNode, List<CourseKonwledge>>() {
                @Override
                public List<CourseKonwledge> call(JsonNode page) {
                    List<CourseKonwledge> knowledges = new ArrayList<>();
                    // A reply without "items" gives a missing node, which iterates as nothing, so
                    // the result is an empty list.
                    for (JsonNode item : page.path("items")) {
                        knowledges.add(MAPPER.convertValue(item, CourseKonwledge.class));
                    }
                    return knowledges;
                }
            });
        }

        public Observable<ExerciseResultWrapper> getExerciseResult(String sessionId, long latestTime, String courseId,
                                                                   String tagType, String tagValue) {
            return withErrorEntry(mApi.getExerciseResult(sessionId, latestTime, courseId, tagType, tagValue));
        }
    }
}
