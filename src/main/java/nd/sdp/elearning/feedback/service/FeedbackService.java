/*
 * Makes one-shot observables that fetch a feedback template by id or by code. The request runs
 * only when subscribed, on the subscriber's thread, so callers pick the scheduler.
 */
package nd.sdp.elearning.feedback.service;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.concurrent.Callable;

import nd.sdp.elearning.feedback.model.FeedbackTemplate;
import rx.Observable;

/**
 * The feedback service: the templates, found by id or by code. Its host is the global HTTP
 * argument {@link #BASE_URL_KEY}.
 */
public final class FeedbackService {

    public static final String BASE_URL_KEY = "FeedbackBaseUrl";

    private FeedbackService() {
    }

    public static Observable<FeedbackTemplate> getTemplate(String templateId) {
        // Only ${template_id} is bound here; the base url placeholder is left for ClientResource
        // to fill from the global argument.
        return get("${" + BASE_URL_KEY + "}/v1/templates/${template_id}", "template_id", templateId);
    }

    public static Observable<FeedbackTemplate> getTemplateByCode(String code) {
        return get("${" + BASE_URL_KEY + "}/v1/templates/code/${code}", "code", code);
    }

    /**
     * Shared by both lookups: name is the placeholder in uri that gets value, as with
     * getTemplateByCode("x"), which binds code to "x".
     */
    private static Observable<FeedbackTemplate> get(final String uri, final String name, final String value) {
        return Observable.fromCallable(new Callable<FeedbackTemplate>() {
            @Override
            public FeedbackTemplate call() throws Exception {
                ClientResource resource = new ClientResource(uri);
                resource.bindArgument(name, value);
                // An HTTP or parsing failure thrown here reaches the subscriber's onError through
                // fromCallable.
                return resource.get(FeedbackTemplate.class);
            }
        });
    }
}
