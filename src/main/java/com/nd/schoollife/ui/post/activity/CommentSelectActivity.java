/*
 * Lets the user choose whether comments are allowed and returns that choice to the screen that
 * launched it. Two text views act as a pair of radio buttons that flip isCommentEnabled and redraw
 * their icons. The save menu item returns the choice at once when no post id was supplied. With a
 * post id, it first sends the choice to the comment service in a background ProgressTask. The
 * result is returned and the screen closed only when that task succeeds; on failure a toast is
 * shown and the screen stays open.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.common.android.utils.task.progress.ProgressTask;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

public class CommentSelectActivity extends SocialBaseCompatActivity implements View.OnClickListener {

    private TextView enableCommentView;
    private TextView disableCommentView;

    /**
     * The default is overwritten in onCreate from the "isEnable" extra, which also falls back to
     * true when the extra is absent.
     */
    private boolean isCommentEnabled = true;
    private MenuItem saveMenuItem;
    /**
     * Null when started through launch(); whether it is empty decides if saving calls the comment
     * service or just returns the result.
     */
    private String postId;

    public CommentSelectActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both launchers use request code 7, and the caller receives the boolean back under the same
     * "isEnable" key on RESULT_OK.
     */
    public static void launch(Activity context, boolean isEnableComment) {
        Intent intent = new Intent(context, CommentSelectActivity.class);
        intent.putExtra("isEnable", isEnableComment);
        context.startActivityForResult(intent, 7);
    }

    /**
     * Passing a post id makes the save action push the choice to the server before the result is
     * returned.
     */
    public static void launchWithPostId(Activity context, boolean isEnableComment,
                                        String postId) {
        Intent intent = new Intent(context, CommentSelectActivity.class);
        intent.putExtra("isEnable", isEnableComment);
        intent.putExtra("postId", postId);
        context.startActivityForResult(intent, 7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_comment_select);
        // initViews assigns the two text views, so it must run before updateSelectionIcons
        // dereferences them.
        initViews();
        isCommentEnabled = getIntent().getBooleanExtra("isEnable", true);
        postId = getIntent().getStringExtra("postId");
        updateSelectionIcons();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_is_comment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        enableCommentView = (TextView) findViewById(R.id.tv_enable_comment);
        disableCommentView = (TextView) findViewById(R.id.tv_disable_comment);
        enableCommentView.setOnClickListener(this);
        disableCommentView.setOnClickListener(this);
    }

    /**
     * Puts the pressed icon on the left of the option matching isCommentEnabled and the normal
     * icon on the other; for example, with isCommentEnabled false the pressed icon goes beside the
     * disable option.
     */
    private void updateSelectionIcons() {
        Drawable noSelect = getResources()
                .getDrawable(R.drawable.general_radiobutton_icon_normal);
        Drawable selected = getResources()
                .getDrawable(R.drawable.general_radiobutton_icon_pressed);
        if (isCommentEnabled) {
            enableCommentView
                    .setCompoundDrawablesWithIntrinsicBounds(selected, null, null,
                            null);
            disableCommentView
                    .setCompoundDrawablesWithIntrinsicBounds(noSelect, null, null,
                            null);
        } else {
            enableCommentView
                    .setCompoundDrawablesWithIntrinsicBounds(noSelect, null, null,
                            null);
            disableCommentView
                    .setCompoundDrawablesWithIntrinsicBounds(selected, null, null,
                            null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected tests to recognise save.
        saveMenuItem = menu.add(0, 1, 100, R.string.forum_is_comment_save);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk = true;
        int itemId = item.getItemId();
        // For save, a null or empty postId returns the result immediately; otherwise the task runs
        // and the activity stays open until it reports success.
        if (itemId == 1) {
            if (!TextUtils.isEmpty(postId)) {
                CommentSwitchTask switchTask = new CommentSwitchTask(CommentSelectActivity.this, R.string.forum_is_comment_saveing);
                // Not cancelable, so the progress display cannot be dismissed while the request is
                // still running.
                switchTask.setCancelable(false);
                switchTask.execute(new Void[0]);
            } else {
                returnResult();
                finish();
            }
        } else {
            // Every other item, including the home/up item, is handled by the superclass.
            isOk = super.onOptionsItemSelected(item);
        }
        return isOk;
    }

    @Override
    public void onClick(View view) {
        // Tapping the option that is already selected changes nothing, so icons are redrawn only
        // on a real change.
        if (view == enableCommentView && !isCommentEnabled) {
            isCommentEnabled = true;
            updateSelectionIcons();
        } else if (view == disableCommentView && isCommentEnabled) {
            isCommentEnabled = false;
            updateSelectionIcons();
        }
    }

    /**
     * setResult has to come before finish for the caller to receive the boolean.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("isEnable", isCommentEnabled);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * An inner class, so it reads the activity's current postId and isCommentEnabled when the
     * background work runs.
     */
    class CommentSwitchTask extends ProgressTask {
        public CommentSwitchTask(Context context, int resId) {
            super(context, resId);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Object doInBackground(Object[] os) {
            return switchComment((Void[]) os);
        }

        @Override
        protected void onSuccess() {
            returnResult();
            finish();
        }

        @Override
        protected void onFail(int exceptionType) {
            // Only a toast is shown; the activity remains open so the user can try saving again.
            ToastHelper.show(CommentSelectActivity.this, R.string.forum_is_comment_save_fail);
        }

        /**
         * Returns 0 when the service call completes and -1 when it throws; the exception is logged
         * and not rethrown. This value is what doInBackground hands back to ProgressTask.
         */
        protected Integer switchComment(Void... voids) {
            Integer ok = -1;
            try {
                // The post id is passed together with an empty string, the type "FORUM" and the
                // chosen flag.
                CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().
                        commentSwitch(postId, "", "FORUM", isCommentEnabled);
                ok = 0;
            } catch (Exception e) {
                Log.w("CommentSelectActivity", e);
            }
            return ok;
        }
    }

}
