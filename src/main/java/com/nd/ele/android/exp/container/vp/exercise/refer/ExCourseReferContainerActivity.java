/*
 * Opens the course exercise reference page titled by the reference-answers string, passing only
 * the config's session id as the "session_id" extra.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Exercise reference answers
 */
public class ExCourseReferContainerActivity extends ExpPageActivity {

    public static void launch(Context context, ExCourseReferContainerConfig config) {
        start(context, ExCourseReferContainerActivity.class, "session_id", config.getSessionId());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ex_course_refer_title;
    }
}
