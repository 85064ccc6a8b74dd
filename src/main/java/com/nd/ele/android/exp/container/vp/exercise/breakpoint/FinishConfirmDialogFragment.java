/*
 * Asks the user to confirm before a course exercise is finished early, reusing the exit dialog
 * layout with its confirm button relabelled as finish. showDialog packs the message and result
 * into the arguments, and @Restore reads them back into the fields. Cancel only closes the dialog.
 * Confirming closes it and posts a no-confirm submit event through ExpExtraEventProvider.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * Finishing a course exercise before it is done (result 2: questions left unanswered; others: the
 * course's own message): the user confirms, then the exercise is handed in without asking again.
 */
public class FinishConfirmDialogFragment extends BaseCoreDialogFragment {

    public static final String TAG = "FinishConfirmDialogFragment";

    /**
     * A null or empty message makes afterCreate show the generic unfinished-exercise text instead.
     */
    @Restore("message")
    private String mMessage;

    @Restore("result")
    private int mResult;

    public static void showDialog(FragmentManager fragmentManager, final String message, final int result) {
        // The fragment and its arguments are built inside the builder callback, which gets the
        // message and result through the final parameters.
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new FinishConfirmDialogFragment())
                        .putString("message", message)
                        .putInt("result", result)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_exit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ((TextView) findView(R.id.tv_content)).setText(TextUtils.isEmpty(mMessage)
                ? getString(R.string.ele_exp_cnt_finish_undone) : mMessage);
        // Cancel only closes the dialog; no event is posted, so the exercise goes on.
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tvFinish = findView(R.id.tv_exit);
        tvFinish.setText(R.string.ele_exp_cnt_exercise_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The posted event carries no data; the user has already confirmed here, so
                // whatever handles it submits without asking again.
                dismiss();
                ExpExtraEventProvider.postNoConfirmSubmit();
            }
        });
    }
}
