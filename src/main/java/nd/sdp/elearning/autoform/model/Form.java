package nd.sdp.elearning.autoform.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom form as the form service keeps it: its title and its fields in order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Form {

    /**
     * Keys the model does not name are ignored, so new keys from the service do not break parsing.
     */
    @JsonProperty("title")
    private String title;

    /**
     * Stays empty when the answer has no fields key, so such a form shows no fields.
     */
    @JsonProperty("fields")
    private List<Field> fields = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<Field> getFields() {
        return fields;
    }

    /**
     * One field: the key its value is kept under, the label shown, and whether it must be filled.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Field {

        @JsonProperty("key")
        private String key;

        @JsonProperty("label")
        private String label;

        /**
         * Absent in the answer means false: the field may be left empty.
         */
        @JsonProperty("required")
        private boolean required;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public boolean isRequired() {
            return required;
        }
    }
}
