/*
 * Shared body of the hand-in dialogs. afterCreate reads the problem context from the cache, builds
 * a SubmitPresenter for the session's core config, wires the buttons and then starts the
 * presenter. The subclasses answer three things: the first text, whether to send at once, and
 * whether the send counts as automatic. The presenter drives the view through the
 * SubmitContract.View callbacks. The presenter's subscriptions are released when the view is
 * destroyed.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * What the dialogs that hand a paper in share: a text, a spinner while the answers and the paper
 * are sent, and the two buttons; on success the answering is told ("ele.exp.core.ON_SUBMIT_SUCCESS")
 * and the dialog closes; a failure shows its message with the submit button to try again.
 */
abstract class BaseSubmitDialogFragment extends BaseCoreDialogFragment implements SubmitContract.View {

    /**
     * Argument key that each subclass's factory writes the session id under.
     */
    static final String SESSION_ID = "SESSION_ID";

    private TextView mTvContent;
    private ProgressBar mPbLoading;
    private TextView mTvCancel;
    private TextView mTvSubmit;
    private SubmitContract.Presenter mPresenter;
    /**
     * This is filled in afterCreate before getContent is called, so a subclass's getContent may
     * read it, as ManualSubmitDialogFragment does.
     */
    protected ProblemContext mProblemContext;

    /** The text before anything is sent. */
    protected abstract String getContent();

    /** Whether the paper is sent as soon as the dialog shows (no question asked). */
    protected abstract boolean isSubmitAtOnce();

    /**
     * True when the paper is handed in because the time ran out rather than by the user.
     */
    protected abstract boolean isAutoSubmit();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_submit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Back and outside taps cannot close the dialog. Only the cancel button can, and
        // disableBack switches that off while sending.
        setCancelable(false);
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        // Without arguments the session id is null, and that null is what is passed to
        // getCoreConfig.
        String sessionId = getArguments() == null ? null : getArguments().getString(SESSION_ID);
        ExpCoreConfig expCoreConfig = ExpConfigManager.getInstance().getCoreConfig(sessionId);
        mPresenter = new SubmitPresenter(this, getDataLayer(), SchedulerProvider.getInstance(), mProblemContext, expCoreConfig);
        mTvContent = findView(R.id.tv_content);
        mPbLoading = findView(R.id.pb_loading);
        mTvCancel = findView(R.id.tv_cancel);
        mTvSubmit = findView(R.id.tv_submit);
        // The context must already be set before this call (see above).
        mTvContent.setText(getContent());
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.submitAnswerAndPaper(isAutoSubmit());
            }
        });
        // The presenter is started before any send, including the immediate one just below.
        mPresenter.start();
        if (isSubmitAtOnce()) {
            mPresenter.submitAnswerAndPaper(isAutoSubmit());
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is null if afterCreate never ran.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroyView();
    }

    /**
     * The submit button stays disabled while sending, so a second tap cannot start a second
     * hand-in.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        mPbLoading.setVisibility(active ? View.VISIBLE : View.GONE);
        mTvSubmit.setEnabled(!active);
    }

    @Override
    public void setLoadingContent(@StringRes int contentResId) {
        mTvContent.setText(contentResId);
    }

    @Override
    public void disableBack(boolean disable) {
        mTvCancel.setEnabled(!disable);
    }

    @Override
    public boolean isViewAdd() {
        return isAdded();
    }

    @Override
    public boolean isDialogFragmentShowing() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // The dialog is closed with state loss allowed, since the result can arrive after the host
        // has saved its state. Listeners get the paper answer through the event bus.
        dismissAllowingStateLoss();
        EventBus.postEvent("ele.exp.core.ON_SUBMIT_SUCCESS", userPaperAnswer);
    }

    /**
     * A failure turns the spinner off, re-enables both buttons and puts the message where the text
     * was. Tapping submit then sends again.
     */
    @Override
    public void onSubmitError(String message) {
        setLoadingIndicator(false);
        disableBack(false);
        mTvContent.setText(message);
    }

    @Override
    public void exitByStateError(String message) {
        // Unlike onSubmitError, this closes the dialog and asks the whole answering to exit via
        // "ele.exp.core.ON_EXIT".
        showMessage(message);
        dismissAllowingStateLoss();
        EventBus.postEvent("ele.exp.core.ON_EXIT");
    }
}
