package com.nd.ele.android.exp.core.container.brush;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Practice answering screen
 */
public class StandardBrushContainerActivity extends ExpPageActivity {

    public static void launch(Context context, StandardBrushContainerConfig config) {
        // Only the session id and result component go into the extras; getResponseConfig must not
        // be null, which build ensures.
        start(context, StandardBrushContainerActivity.class, "session_id", config.getSessionId(),
                "result_cmp", config.getResponseConfig().getResultCmp());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_brush_container_title;
    }
}
