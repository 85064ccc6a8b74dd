package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

/**
 * The input of a text field. A text field starts no other page, so a page result brings it nothing.
 */
public class FormFieldView extends EditText {

    /**
     * Built in code only: without a constructor taking attributes, it cannot be declared in a
     * layout.
     */
    public FormFieldView(Context context) {
        super(context);
    }

    /**
     * The result of a page the field started while it had the focus.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
    }
}
