package nd.sdp.elearning.autoform.service;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.elearning.autoform.model.Form;
import nd.sdp.elearning.autoform.widget.form.FormField;
import rx.Observable;

/**
 * The custom form service: the forms, and the data filled in them (a new data item, or the one
 * with the data id when there is one). Its host is the global HTTP argument {@link #BASE_URL_KEY}.
 * It also keeps the field that started another page, for that page's result.
 */
public final class FormService {

    public static final String BASE_URL_KEY = "FormBaseUrl";

    /**
     * A template the client fills in: ${FormBaseUrl} comes from the global argument, and
     * ${form_id} is bound on each call.
     */
    private static final String FORM = "${" + BASE_URL_KEY + "}/v1/forms/${form_id}";

    /**
     * Static, so it outlives the page that set it. It stays, holding the field's view, until it is
     * cleared or replaced.
     */
    private static FormField sFocusFormField;

    private FormService() {
    }

    public static Observable<Form> getForm(final String formId) {
        // fromCallable makes the HTTP call only on subscription, so the subscriber chooses the
        // thread.
        return Observable.fromCallable(new Callable<Form>() {
            @Override
            public Form call() throws Exception {
                ClientResource resource = new ClientResource(FORM);
                resource.bindArgument("form_id", formId);
                return resource.get(Form.class);
            }
        });
    }

    /**
     * Saves the values; answers the id of the data item.
     */
    public static Observable<String> submit(final String formId, final String dataId, final Map<String, Object> values) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A null or empty data id posts a new item to .../data. Otherwise the item is put
                // to .../data/{dataId}.
                boolean isNew = TextUtils.isEmpty(dataId);
                ClientResource resource = new ClientResource(FORM + (isNew ? "/data" : "/data/${data_id}"));
                resource.bindArgument("form_id", formId);
                if (!isNew) {
                    resource.bindArgument("data_id", dataId);
                }
                // All the values go as one JSON body.
                resource.addField(new ObjectMapper().writeValueAsString(values));
                Map<?, ?> saved = isNew ? resource.post(Map.class) : resource.put(Map.class);
                // The id from the answer, as text. An answer without an id gives "null".
                return String.valueOf(saved.get("id"));
            }
        });
    }

    public static void setFocusFormField(FormField formField) {
        sFocusFormField = formField;
    }

    public static FormField getFocusFormField() {
        return sFocusFormField;
    }

    public static void clearFocusFormField() {
        sFocusFormField = null;
    }
}
