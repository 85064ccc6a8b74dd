/*
 * Asks the user to confirm leaving the answering. showDialog stores only the session id and the
 * text in the arguments. On confirm, exit looks up the core config in ExpConfigManager by that id
 * and sends all waiting answers through ExpAnswerSubmitManager on the io scheduler. Then, on the
 * ui scheduler, it closes the dialog and posts the exit event. Cancel only dismisses.
 */
package com.nd.ele.android.exp.core.extra.exit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpConfigManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Leaving the answering before handing the paper in: the user confirms; the answers not sent yet
 * are sent, then the answering closes ("ele.exp.core.ON_EXIT"), whether they could be sent or not.
 */
public class ExitDialogFragment extends BaseCoreDialogFragment {

    public static final String TAG = "ExitDialogFragment";

    @Restore("SESSION_ID")
    private String mSessionId;

    @Restore("content")
    private String mContent;

    public static void showDialog(FragmentManager fragmentManager, final ExpCoreConfig expCoreConfig, final String content) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                // A null config is stored as an empty session id, which exit then looks up like
                // any other id.
                return FragmentBuilder.create(new ExitDialogFragment())
                        .putString("SESSION_ID", expCoreConfig != null ? expCoreConfig.getSessionId() : "")
                        .putString("content", content)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_exit;
    }

    /**
     * afterCreate falls back to the default exit tip string when content is empty or missing.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ((TextView) findView(R.id.tv_content)).setText(TextUtils.isEmpty(mContent) ? getString(R.string.ele_exp_core_exit_tip) : mContent);
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findView(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
    }

    private void exit() {
        ExpCoreConfig expCoreConfig = ExpConfigManager.getInstance().getCoreConfig(mSessionId);
        // With no problem context there is nothing to send, so a single null list is emitted to go
        // straight to close. Otherwise every waiting answer is sent with the looked-up config,
        // which is null when no config is stored under the session id.
        Observable<List<UserAnswerInfo>> submit = ExpCacheManager.getInstance().getProblemContext() == null
                ? Observable.just((List<UserAnswerInfo>) null)
                : ExpAnswerSubmitManager.submitAnswerInAll(ExpCacheManager.getInstance().getProblemContext(), expCoreConfig);
        // Sending runs on the io scheduler and the result is observed on the ui scheduler, because
        // close dismisses the dialog and that must happen on the main thread.
        submit.subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error closes too, so a failed send never keeps the user in the
                        // answering.
                        close();
                    }
                });
    }

    private void close() {
        // dismissAllowingStateLoss is needed because the result can arrive after the host has
        // saved its state, when a plain dismiss would throw.
        dismissAllowingStateLoss();
        EventBus.postEvent("ele.exp.core.ON_EXIT");
    }
}
