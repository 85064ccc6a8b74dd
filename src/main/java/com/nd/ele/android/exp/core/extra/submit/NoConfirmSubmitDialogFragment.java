/*
 * A hand-in without a question: the dialog opens already showing the sending text and sends at
 * once, counted as a user hand-in, not an automatic one.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The paper is handed in without asking (all answered, and the exam wants no confirmation).
 */
public class NoConfirmSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "NoConfirmSubmitDialogFragment";

    public static void showDialog(FragmentManager fragmentManager, final ExpCoreConfig expCoreConfig) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new NoConfirmSubmitDialogFragment())
                        .putString(SESSION_ID, expCoreConfig.getSessionId())
                        .build();
            }
        }, TAG);
    }

    /**
     * There is no question to ask, so the first text is already the sending message.
     */
    @Override
    protected String getContent() {
        return getString(R.string.ele_exp_core_loading_submit);
    }

    @Override
    protected boolean isSubmitAtOnce() {
        return true;
    }

    /**
     * This is what separates it from AutoSubmitDialogFragment, which also sends at once but flags
     * the send as automatic.
     */
    @Override
    protected boolean isAutoSubmit() {
        return false;
    }
}
