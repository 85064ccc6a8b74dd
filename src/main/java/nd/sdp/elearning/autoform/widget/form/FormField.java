package nd.sdp.elearning.autoform.widget.form;

import nd.sdp.elearning.autoform.model.Form;

/**
 * A field of a shown form with its input.
 */
public class FormField {

    private final Form.Field mField;
    private final FormFieldView mView;

    public FormField(Form.Field field, FormFieldView view) {
        mField = field;
        mView = view;
    }

    public Form.Field getField() {
        return mField;
    }

    public FormFieldView getView() {
        return mView;
    }

    public String getValue() {
        // Trimmed, so a value of only spaces counts as empty.
        return mView.getText().toString().trim();
    }

    /**
     * True when the field must be filled and is empty.
     */
    public boolean isMissing() {
        // An optional field is never missing.
        return mField.isRequired() && getValue().isEmpty();
    }
}
