/*
 * A simple notice dialog. showDialog packs the title and text into the arguments, the @Restore
 * fields take them back, and afterCreate fills the layout. The title line is hidden when there is
 * no title, and "OK" closes the dialog.
 */
package com.nd.ele.android.exp.core.extra.tip;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * A notice with a title (optional), a text and "OK".
 */
public class TipDialogFragment extends BaseCoreDialogFragment {

    public static final String TAG = "TipDialogFragment";

    @Restore("title")
    private String mTitle;

    @Restore("content")
    private String mContent;

    /**
     * The dialog is shown through safeShowDialogFragment under TAG.
     */
    public static void showDialog(FragmentManager fragmentManager, final String title, final String content) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new TipDialogFragment())
                        .putString("title", title)
                        .putString("content", content)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_dialog_tip;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvTitle = findView(R.id.tv_title);
        // A null or empty title hides the title view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        tvTitle.setText(mTitle);
        ((TextView) findView(R.id.tv_content)).setText(mContent);
        findView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "OK" only closes the dialog; nothing is reported back to the caller.
                dismiss();
            }
        });
    }
}
