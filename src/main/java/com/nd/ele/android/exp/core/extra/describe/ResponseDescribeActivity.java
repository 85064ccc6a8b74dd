/*
 * Shows the exam's instructions, passed as an html string extra, rendered into a single TextView
 * under the describe title.
 */
package com.nd.ele.android.exp.core.extra.describe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The exam's instructions (html), on their own screen.
 */
public class ResponseDescribeActivity extends FragmentActivity {

    private static final String DESCRIBE = "describe";

    public static void launch(Context context, String describe) {
        Intent intent = new Intent(context, ResponseDescribeActivity.class);
        intent.putExtra(DESCRIBE, describe);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ele_exp_core_describe);
        TextView textView = new TextView(this);
        String describe = getIntent().getStringExtra(DESCRIBE);
        // A missing extra shows empty text instead of passing null to Html.fromHtml.
        textView.setText(describe == null ? "" : Html.fromHtml(describe));
        setContentView(textView);
    }
}
