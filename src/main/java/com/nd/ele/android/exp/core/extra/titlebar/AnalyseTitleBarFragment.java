/*
 * Title bar of the analysis. It stays hidden until "ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR"
 * arrives and then shows "current/count", which is updated on every position change event. The
 * count comes from the cached problem context. Back does not close anything itself; it posts
 * "ele.exp.core.ON_BACK_PRESS" for whoever handles leaving.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The analysis's title bar, shown once the paper is loaded ("ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR"
 * with the position shown): back, and which question of how many is shown ("2/3").
 */
public class AnalyseTitleBarFragment extends BaseCoreFragment {

    /**
     * The key matches the one getInstance writes.
     */
    @Restore("SESSION_ID")
    private String mSessionId;

    private View mLlBar;
    private TextView mTvProgress;

    public static AnalyseTitleBarFragment getInstance(String sessionId) {
        return FragmentBuilder.create(new AnalyseTitleBarFragment()).putString("SESSION_ID", sessionId).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_analyse_title_bar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mLlBar = findView(R.id.ll_title_bar);
        mTvProgress = findView(R.id.tv_progress);
        // The bar starts hidden, so it does not show before the paper is loaded.
        mLlBar.setVisibility(View.GONE);
        findView(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            }
        });
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_ANALYSE_TITLE_BAR")
    private void onShowTitleBar(int position) {
        mLlBar.setVisibility(View.VISIBLE);
        // Showing also sets the text right away, through the same code as a position change.
        onPositionChange(position);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_CURRENT_POSITION_CHANGE")
    private void onPositionChange(int position) {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        // A position event can arrive before the views exist or when no context is cached. In that
        // case the text is left unchanged.
        if (problemContext != null && mTvProgress != null) {
            // The position is 0-based. For example, position 1 of 3 quizzes shows "2/3". The count
            // is getCurrentQuizCount, not the total.
            mTvProgress.setText((position + 1) + "/" + problemContext.getCurrentQuizCount());
        }
    }
}
