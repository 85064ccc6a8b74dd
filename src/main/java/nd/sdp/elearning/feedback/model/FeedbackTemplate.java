package nd.sdp.elearning.feedback.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A feedback template: the custom form that a feedback of its kind is filled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackTemplate {

    /**
     * Either the id or the code finds this template in the feedback service.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("code")
    private String code;

    /**
     * The id, in the form service, of the form that feedback of this template is filled in.
     */
    @JsonProperty("form_id")
    private String formId;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getFormId() {
        return formId;
    }
}
