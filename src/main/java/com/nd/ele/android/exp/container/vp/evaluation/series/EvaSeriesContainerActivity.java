package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Series evaluation
 */
public class EvaSeriesContainerActivity extends ExpPageActivity {

    public static void launch(Context context, EvaSeriesContainerConfig config) {
        start(context, EvaSeriesContainerActivity.class, "session_id", config.getSessionId(), "float_btn_config", config.getFloatBtnConfig());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_eva_series_title;
    }
}
