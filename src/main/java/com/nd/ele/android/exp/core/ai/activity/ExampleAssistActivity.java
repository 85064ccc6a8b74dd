/*
 * Opens the AI assistant's example page, an ExpPageActivity titled from a string resource, with
 * the position of the example to show.
 */
package com.nd.ele.android.exp.core.ai.activity;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Assistant example
 */
public class ExampleAssistActivity extends ExpPageActivity {

    public static void start(Context context, int position) {
        // The position goes in as the value paired with the "position" key.
        start(context, ExampleAssistActivity.class, "position", position);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_assist_example_title;
    }
}
