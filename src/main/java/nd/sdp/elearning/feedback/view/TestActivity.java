/*
 * A manual test screen for FeedbackActivity: one field takes a template code, prefilled as
 * "apptest", and another takes a JSON data string. The button launches the feedback flow with both
 * values. The data needs a JSON object with resource_name for a tip to appear.
 */
package nd.sdp.elearning.feedback.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.common.leaf.core.base.BaseRxActivity;

public class TestActivity extends BaseRxActivity {

    EditText mEtCode;
    EditText mEtData;
    Button mBtnGo;

    public TestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity_test);

        mEtCode = (EditText) findViewById(R.id.tv_feedbackcode);
        mEtData = (EditText) findViewById(R.id.tv_data);
        mBtnGo = (Button)  findViewById(R.id.btn_go);
        mEtCode.setText("apptest");

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // false marks the first field as a template code, so FeedbackActivity looks the
                // template up by code rather than by id.
                FeedbackActivity.start(TestActivity.this, mEtCode.getText().toString(), mEtData.getText().toString(), false);
            }
        });
    }
}
