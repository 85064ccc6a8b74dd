/*
 * Opens the series evaluation screen with its config stored in the intent, and on first creation
 * places the series container fragment over the whole content area.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.content.Context;
import android.os.Bundle;

import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;

/**
 * Series evaluation: hosts {@link EvaSeriesContainerFragment} (title bar over the paper player) with the config it
 * was opened with.
 */
public class EvaSeriesContainerActivity extends ContainerBaseCompatActivity {

    @Restore(CONTAINER_CONFIG)
    private EvaSeriesContainerConfig mContainerConfig;

    public static void launch(Context context, EvaSeriesContainerConfig config) {
        start(context, EvaSeriesContainerActivity.class, config);
    }

    @Override
    protected int getLayoutId() {
        // Supplies no layout of its own; hostContainer puts the container fragment straight into
        // android.R.id.content.
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A new fragment is built on every creation but committed only when there is no saved
        // state, because a recreated screen already has its earlier fragment back.
        hostContainer(savedInstanceState != null, EvaSeriesContainerFragment.newInstance(mContainerConfig), EvaSeriesContainerFragment.TAG);
    }
}
