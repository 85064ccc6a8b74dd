package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Exercise analysis
 */
public class ExCourseAnalyseContainerActivity extends ExpPageActivity {

    public static void launch(Context context, ExCourseAnalyseContainerConfig config) {
        start(context, ExCourseAnalyseContainerActivity.class, "session_id", config.getSessionId(), "course_id", config.getCourseId(), "tag_type", config.getTagType(), "tag_value", config.getTagValue());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ex_course_analyse_title;
    }
}
