/*
 * Launches the offline exam prepare page through the base start call, with the config's exam id
 * under offline_exam_id, and gives the base the page title resource.
 */
package com.nd.ele.android.exp.period.vp.offline.prepare;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Offline exam
 */
public class OfflinePrepareActivity extends ExpPageActivity {

    public static void launch(Context context, OfflinePrepareConfig config) {
        // A null config fails here, before anything starts.
        start(context, OfflinePrepareActivity.class, "offline_exam_id", config.getOfflineExamId());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_offline_prepare_title;
    }
}
