/*
 * Opens the memory evaluation page titled by the memory evaluation string, passing the config's
 * session id and float-button config as the "session_id" and "float_btn_config" extras.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Memory evaluation
 */
public class EvaMemoryContainerActivity extends ExpPageActivity {

    public static void launch(Context context, EvaMemoryContainerConfig config) {
        start(context, EvaMemoryContainerActivity.class, "session_id", config.getSessionId(), "float_btn_config", config.getFloatBtnConfig());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_eva_memory_title;
    }
}
