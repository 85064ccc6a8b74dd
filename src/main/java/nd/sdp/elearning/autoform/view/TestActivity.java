/*
 * Manual launch screen for the multi-form flow. Its fields start filled with a sample form ID,
 * data ID and prefill text, and tapping the enter view passes their text to MultFormActivity.start
 * with request code 1 and no button styles. Results from other activities are handed to the form
 * field FormService holds as focused, the same way MultFormActivity does it.
 */
package nd.sdp.elearning.autoform.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.widget.form.FormField;

public class TestActivity extends BaseRxActivity {
    @BindView(R.id.et_form_id)
    EditText mEtFormId;
    @BindView(R.id.et_data_id)
    EditText mEtDataId;
    @BindView(R.id.et_data_extra)
    EditText mEtDataExtra;
    @BindView(R.id.et_form_title)
    EditText mEtFormTitle;
    @BindView(R.id.et_form_alert)
    EditText mEtFormAlert;
    @BindView(R.id.tv_form_enter)
    TextView mTvFormEnter;

    public TestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoform_activity_test);
        // Binding fills the view fields, so it must run after setContentView and before the fields
        // are used below.
        ButterKnife.bind(this);
        mEtFormId.setText("536e8c6d-f796-4cfe-aa89-dc1641994baa");
        mEtDataId.setText("b00b2ba6-dee1-40a4-943a-4b4821054c1b");
        // Sample prefill text passed as the data argument, which reaches only the first page.
        String dataExtra = "{\"resource_id\":\"123-345\",\"resource_name\":\"测试课程\"," +
                "\"resource_type\":\"video\",\"upload\":[{\"filename\":\"a38e19d6-fd75-4faf-acee-b56adaa51833.jpg\"" +
                ",\"size\":63756,\"path\":\"/preproduction_content_diyform/a38e19d6-fd75-4faf-acee-b56adaa51833" +
                ".jpg\",\"dentry_id\":\"47d8e1ed-44dd-47ae-8747-947a9cb50fdb\",\"server_name\":\"preproduction_content_diyform\"}]}";
        mEtDataExtra.setText(dataExtra);
        // Title and tip start empty; empty text becomes a null list in start, so the pages get
        // null for both.
        mEtFormTitle.setText("");
        mEtFormAlert.setText("");
        mTvFormEnter.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only the form ID is required, and a comma-separated ID gives several pages; the
                // other fields may be empty. String.valueOf turns each field's text into a plain
                // String.
                if (!TextUtils.isEmpty(mEtFormId.getText())) {
                    MultFormActivity.start(TestActivity.this, String.valueOf(mEtFormId.getText()),
                            String.valueOf(mEtDataId.getText()),
                            String.valueOf(mEtFormTitle.getText()), String.valueOf(mEtFormAlert.getText()),
                            String.valueOf(mEtDataExtra.getText()), null,1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The focused field is cleared after delivery, so a later result is not passed to it
        // again.
        FormField formField = FormService.getFocusFormField();

        if (formField != null && formField.getView() != null) {
            formField.getView().onResult(requestCode, resultCode, data);
            FormService.clearFocusFormField();
        }
    }

}
