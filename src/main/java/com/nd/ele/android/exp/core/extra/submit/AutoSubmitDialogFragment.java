/*
 * The time-is-up dialog: it shows the time-up text and sends the paper as soon as it opens,
 * flagged as an automatic hand-in.
 */
package com.nd.ele.android.exp.core.extra.submit;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The answer time is over: the paper is handed in at once.
 */
public class AutoSubmitDialogFragment extends BaseSubmitDialogFragment {

    /**
     * Only the session id goes into the arguments. The base class looks the core config up by it.
     */
    public static AutoSubmitDialogFragment newInstance(ExpCoreConfig expCoreConfig) {
        return FragmentBuilder.create(new AutoSubmitDialogFragment())
                .putString(SESSION_ID, expCoreConfig.getSessionId())
                .build();
    }

    @Override
    protected String getContent() {
        return getString(R.string.ele_exp_core_time_up);
    }

    @Override
    protected boolean isSubmitAtOnce() {
        return true;
    }

    /**
     * This flag is passed to the presenter's submitAnswerAndPaper on every send, the automatic one
     * and any retry.
     */
    @Override
    protected boolean isAutoSubmit() {
        return true;
    }
}
