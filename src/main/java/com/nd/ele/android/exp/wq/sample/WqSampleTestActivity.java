/*
 * A page on the shared ExpPageActivity base whose only own code is its title resource; it has no
 * launch helper.
 */
package com.nd.ele.android.exp.wq.sample;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Wrong question sample
 */
public class WqSampleTestActivity extends ExpPageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_wq_sample_test_title;
    }
}
