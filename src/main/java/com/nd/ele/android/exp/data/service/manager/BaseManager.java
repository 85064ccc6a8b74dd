/*
 * Builds the Retrofit 1 service proxies that the exam player's managers use. Each getter reads a
 * host from GlobalHttpConfig under its key, trims trailing slashes and builds a new RestAdapter
 * with a Jackson converter. Only the answer service gets the handler that turns error bodies into
 * ExpBizException; the others keep Retrofit's default errors.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.service.api.AnswerApi;
import com.nd.ele.android.exp.data.service.api.ExamApi;
import com.nd.ele.android.exp.data.service.api.ExerciseCourseApi;
import com.nd.ele.android.exp.data.service.api.MarkApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamApi;
import com.nd.ele.android.exp.data.service.api.OnlineExamGatewayApi;
import com.nd.ele.android.exp.data.service.api.PkGatewayApi;
import com.nd.ele.android.exp.data.service.api.ResourceApi;
import com.nd.ele.android.exp.data.service.api.WqApi;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * What the exam player's managers share: the service interfaces, each on the host set under its
 * global HTTP argument (e.g. "http://host/"). JSON is read with Jackson; unknown properties are
 * passed over. An error the answer service answers with its body {"code","message"} comes as an
 * {@link ExpBizException} of that code (the submit pages act on the codes).
 */
public class BaseManager {

    /**
     * These keys are GlobalHttpConfig argument names; each must hold the host of its service
     * before the matching getter is called.
     */
    public static final String ONLINE_EXAM_GATEWAY_BASE_URL_KEY = "ExpOnlineExamGatewayBaseUrl";
    public static final String ANSWER_BASE_URL_KEY = "ExpAnswerBaseUrl";
    public static final String MARK_BASE_URL_KEY = "ExpMarkBaseUrl";
    public static final String EXERCISE_COURSE_BASE_URL_KEY = "ExpExerciseCourseBaseUrl";
    public static final String WQ_BASE_URL_KEY = "ExpWqBaseUrl";
    public static final String RESOURCE_BASE_URL_KEY = "ExpResourceBaseUrl";
    public static final String EXAM_BASE_URL_KEY = "ExpExamBaseUrl";
    public static final String PK_GATEWAY_BASE_URL_KEY = "ExpPkGatewayBaseUrl";

    /**
     * One mapper is used both for the response converter and for reading error bodies; it ignores
     * unknown JSON properties.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Each getter builds a new adapter and proxy, and nothing is cached between calls.
     */
    protected OnlineExamGatewayApi getOnlineExamGatewayApi() {
        return create(ONLINE_EXAM_GATEWAY_BASE_URL_KEY, OnlineExamGatewayApi.class);
    }

    protected AnswerApi getAnswerApi() {
        // The answer service is the only one whose failures go through SERVICE_ERRORS.
        return create(ANSWER_BASE_URL_KEY, AnswerApi.class, SERVICE_ERRORS);
    }

    protected MarkApi getMarkApi() {
        return create(MARK_BASE_URL_KEY, MarkApi.class);
    }

    protected ExerciseCourseApi getExerciseCourseApi() {
        return create(EXERCISE_COURSE_BASE_URL_KEY, ExerciseCourseApi.class);
    }

    protected WqApi getWqApi() {
        return create(WQ_BASE_URL_KEY, WqApi.class);
    }

    protected ResourceApi getResourceApi() {
        return create(RESOURCE_BASE_URL_KEY, ResourceApi.class);
    }

    protected PkGatewayApi getPkGatewayApi() {
        return create(PK_GATEWAY_BASE_URL_KEY, PkGatewayApi.class);
    }

    protected ExamApi getExamApi() {
        return create(EXAM_BASE_URL_KEY, ExamApi.class);
    }

    /** On the online exam gateway's host. */
    protected OnlineExamApi createOnlineExamApi() {
        // Shares the host key with getOnlineExamGatewayApi, so both interfaces call the same host.
        return create(ONLINE_EXAM_GATEWAY_BASE_URL_KEY, OnlineExamApi.class);
    }

    /**
     * Converts an HTTP error whose body holds a "code" into an ExpBizException; in every other
     * case the RetrofitError is returned unchanged.
     */
    private static final ErrorHandler SERVICE_ERRORS = new ErrorHandler() {
        @Override
        public Throwable handleError(RetrofitError cause) {
            // There is no response on a network failure, and the body must be a byte array to be
            // read again here.
            if (cause.getResponse() == null || !(cause.getResponse().getBody() instanceof TypedByteArray)) {
                return cause;
            }
            try {
                // Parses the raw bytes of the error body as a JSON tree.
                JsonNode body = MAPPER.readTree(((TypedByteArray) cause.getResponse().getBody()).getBytes());
                // For example, {"code":"E1","message":"m"} becomes ExpBizException("E1","m"); a
                // missing message gives empty text, and a body with no code or a null code keeps
                // the RetrofitError.
                return body != null && body.hasNonNull("code")
                        ? new ExpBizException(body.get("code").asText(), body.path("message").asText()) : cause;
            } catch (IOException e) {
                // A body that is not valid JSON keeps the original error.
                return cause;
            }
        }
    };

    /**
     * Retrofit's default error handler passes a RetrofitError through as it is.
     */
    private static <T> T create(String hostKey, Class<T> api) {
        return create(hostKey, api, ErrorHandler.DEFAULT);
    }

    /**
     * @throws IllegalStateException when no host is set under the key
     */
    private static <T> T create(String hostKey, Class<T> api, ErrorHandler errorHandler) {
        // The host is read at each call, so a later change to the argument takes effect on the
        // next getter call.
        Object host = GlobalHttpConfig.getArgument(hostKey);
        String endpoint = host == null ? "" : host.toString().replaceAll("/+$", "");
        // An empty endpoint throws here, not when a request is made.
        if (endpoint.length() == 0) {
            throw new IllegalStateException("no host: " + hostKey);
        }
        // The adapter's endpoint, converter and error handler apply to every method of the created
        // proxy.
        return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new JsonConverter(MAPPER))
                .setErrorHandler(errorHandler).build().create(api);
    }
}
