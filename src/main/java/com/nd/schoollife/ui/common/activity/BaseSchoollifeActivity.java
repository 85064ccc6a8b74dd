package com.nd.schoollife.ui.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;

/**
 * Base of the forum's pages. onCreate builds the page in steps that a page overrides:
 * {@link #createHeaderView}, {@link #initContentView}, {@link #initData}, {@link #initViews},
 * {@link #initListener}. It also holds the page's progress and confirm dialogs.
 */
public abstract class BaseSchoollifeActivity extends SocialBaseCompatActivity {

    protected Context context;
    private ProgressDialog mProgressDialog;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the build steps run, so each step may use it.
        context = this;
        // The view it returns is not added to the page here.
        createHeaderView(this);
        // The content view comes before initData and initViews, so the views exist when those
        // steps look them up.
        initContentView();
        initData(savedInstanceState);
        initViews();
        initListener();
    }

    /** The page's header view; none by default. */
    protected View createHeaderView(Context context) {
        return null;
    }

    protected abstract void initContentView();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    /**
     * Hands a result the comment box asked for to it: the image browser (101), the mention
     * picker (102), the photo picker (103). Answers whether it was one of them.
     */
    protected static boolean handToCommentBox(InputContentViewManager box, int requestCode, int resultCode, Intent data) {
        // A cancelled result, or a code outside 101..103, is left to the page. false means the
        // page must handle it itself.
        if (resultCode != RESULT_OK || requestCode < 101 || requestCode > 103) {
            return false;
        }
        if (requestCode == 101) {
            box.handleImageResult(data);
        } else if (requestCode == 102) {
            box.handleAtResult(data);
        } else {
            // Code 103.
            box.handlePickerResult(data);
        }
        return true;
    }

    /**
     * Sets the page to the list over a comment box, which stays hidden until the box is shown in
     * it; answers the box.
     */
    protected FrameLayout setListWithCommentBox(ListView list) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1: the list takes all the height the comment box leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout commentBox = new FrameLayout(this);
        // Hidden at first, so the box takes no space until it is shown.
        commentBox.setVisibility(View.GONE);
        root.addView(commentBox);
        setContentView(root);
        return commentBox;
    }

    public void showProgress(String title, String message) {
        // One progress dialog per page, made once and reused. Back does not cancel it; only
        // dismissProgress closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /** A dialog with the title and content, and the two buttons that run the listeners. */
    public void showConfirmDialog(String title, String content, String confirm, String cancel,
                                  final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // No listeners are passed to the builder. Those would close the dialog after each tap. The
        // listeners set after show() leave it open until a listener closes it.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setPositiveButton(confirm, null).setNegativeButton(cancel, null).create();
        // Only the last dialog shown is tracked by isDialogShowing and dismissDialog.
        mDialog = dialog;
        dialog.show();
        // getButton answers only after show(), so the listeners are set here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared, so isDialogShowing answers false afterwards.
            mDialog = null;
        }
    }
}
