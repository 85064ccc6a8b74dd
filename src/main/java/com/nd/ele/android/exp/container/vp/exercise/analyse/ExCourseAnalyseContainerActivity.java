/*
 * Opens the course exercise analysis screen with its config stored under "container_config", and
 * on first creation places the analysis container fragment over the whole content area.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.content.Context;
import android.os.Bundle;

import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;

/**
 * Course exercise analysis: hosts {@link ExCourseAnalyseContainerFragment} (title bar over the
 * paper player) with the config it was opened with.
 */
public class ExCourseAnalyseContainerActivity extends ContainerBaseCompatActivity {

    @Restore(CONTAINER_CONFIG)
    private ExCourseAnalyseContainerConfig mContainerConfig;

    public static void launch(Context context, ExCourseAnalyseContainerConfig config) {
        // start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so a non-activity
        // context can open this screen too.
        start(context, ExCourseAnalyseContainerActivity.class, config);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // On a recreated screen nothing is committed, and the fragment built here is dropped,
        // because the earlier fragment comes back with the saved state.
        hostContainer(savedInstanceState != null, ExCourseAnalyseContainerFragment.newInstance(mContainerConfig), ExCourseAnalyseContainerFragment.TAG);
    }
}
