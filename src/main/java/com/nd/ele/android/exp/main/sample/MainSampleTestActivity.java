/*
 * Sample screen for the exam player, built on ExpPageActivity with its own title.
 */
package com.nd.ele.android.exp.main.sample;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Exam player sample
 */
public class MainSampleTestActivity extends ExpPageActivity {

    /**
     * Gives the base activity the string resource for the player sample's title.
     */
    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_main_sample_test_title;
    }
}
