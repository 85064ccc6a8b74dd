/*
 * Shows one comment as a thread: a header view for the comment, a list of its replies, and a
 * comment box below handled by InputContentViewManager. initContentView reads the ids from the
 * intent and builds the views, and initListener starts loadThread. Every successful send and every
 * reply deletion calls loadThread again, which re-reads the comment and its first PAGE_SIZE
 * replies and refills the header and the list through showThread. Send results arrive in
 * processOnPostExecute through ActivityCallback: an error bean resets the box and shows the error,
 * and any other result counts as sent.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.ActivityCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.task.ForumCallTask;
import com.nd.schoollife.ui.post.view.CommentDetailHeaderView;
import com.nd.schoollife.ui.post.view.ReplyListItemView;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment's page (extra "comment_id", the comment's thread id): the comment
 * ({@link CommentDetailHeaderView}) and the replies to it ({@link ReplyListItemView}); the comment
 * box answers the comment or, from a reply row, that reply. With "is_need_pop" the box opens with
 * the page, to answer "edit_name" (uid "edit_uid") when given.
 */
public class CommentDetailActivity extends BaseSchoollifeActivity implements ActivityCallback {

    /**
     * The number of replies read per load. Only the first page is shown, and each reload starts
     * again at offset 0.
     */
    private static final int PAGE_SIZE = 20;

    private String mThreadId;
    /**
     * Null until the first load ends. The adapter reads its section and author uid, and the
     * adapter has no rows before then.
     */
    private ThreadInfoBean mThread;
    private ForumSectionInfo mSection;
    private CommentDetailHeaderView mHeader;
    private InputContentViewManager mInputContentManager;
    /**
     * Filled only by showThread, which clears and refills it on each load.
     */
    private final List<CommentInfoBean> mReplies = new ArrayList<CommentInfoBean>();
    private final ReplyAdapter mAdapter = new ReplyAdapter();

    @Override
    protected void initContentView() {
        mThreadId = getIntent().getStringExtra("comment_id");
        mSection = (ForumSectionInfo) getIntent().getSerializableExtra("section_info");
        ListView list = new ListView(this);
        list.setId(R.id.forum_comment_detail_list);
        // A base-class helper that places the list and returns the frame the comment box is built
        // into.
        FrameLayout commentBox = setListWithCommentBox(list);
        mInputContentManager = new InputContentViewManager(this, commentBox, this);
        mInputContentManager.setForumId(getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID"));
        // The post author's uid, or 0 when the extra is missing.
        mInputContentManager.setPostUid(getIntent().getLongExtra("POST_SENDER_UID", 0));
        mInputContentManager.setCurrentForumCategory(getIntent().getStringExtra("category_id"));
        mHeader = new CommentDetailHeaderView(this, mInputContentManager);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        list.addHeaderView(mHeader);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        loadThread();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other screens are passed to the comment box through the base-class helper.
        handToCommentBox(mInputContentManager, requestCode, resultCode, data);
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // A SquareErrorBean means the send failed. The box is made ready to send again, and
        // nothing is reloaded.
        if (result instanceof SquareErrorBean) {
            mInputContentManager.resetSendState();
            CommonAlertUtil.showError(this, result, getString(R.string.forum_network_error));
            return;
        }
        // Any other result counts as success, and the comment is read again so the new reply
        // appears.
        mInputContentManager.onSendFinished(true);
        loadThread();
    }

    private void showThread(ThreadInfoBean thread) {
        // A thread without a section gets the one passed in "section_info", because the rows and
        // the comment box read it from the thread.
        if (thread.getSection() == null) {
            thread.setSection(mSection);
        }
        mThread = thread;
        // The header gets position 0 and the same viewer extras as the reply rows. "isEnable"
        // (true by default) tells both whether commenting is open.
        mHeader.fillValue(0, thread, getIntent().getLongExtra("POST_SENDER_UID", 0), getIntent().getIntExtra("SCOPE_TYPE", 0),
                getIntent().getIntExtra("SCOPE_ROLE", 0), getIntent().getLongExtra("user_id", 0), isCommentOpen());
        mReplies.clear();
        if (thread.getCommentList() != null) {
            mReplies.addAll(thread.getCommentList());
        }
        mAdapter.notifyDataSetChanged();
        // The extra is removed after its first use, so later reloads after a send or a delete do
        // not open the box again.
        if (getIntent().getBooleanExtra("is_need_pop", false)) {
            getIntent().removeExtra("is_need_pop");
            String name = getIntent().getStringExtra("edit_name");
            // The box opens as a reply to "edit_uid" (0 when missing) under the name "edit_name",
            // or an empty string, tied to this comment's thread id and its author's uid.
            mInputContentManager.showComment(InputContentViewManager.COMMENT_TYPE.REPLY, getIntent().getLongExtra("edit_uid", 0),
                    TextUtils.isEmpty(name) ? "" : name, mThreadId, "", thread.getThreadInfo().getUid(), thread.getSection());
        }
    }

    private boolean isCommentOpen() {
        return getIntent().getBooleanExtra("isEnable", true);
    }

    /** Reads the comment with its replies. */
    private void loadThread() {
        new ForumCallTask(this, new ForumCallTask.Call() {
            @Override
            public Object run() throws DaoException {
                ForumContentService service = new ForumContentService();
                // A missing comment gives null, which onDone turns into a not-found toast, and
                // nothing is shown.
                ThreadInfoBean thread = service.loadThreadDetail(mThreadId, true, true);
                if (thread != null) {
                    // PAGE_SIZE replies are read from offset 0 and stored on the thread, so
                    // showThread finds them through getCommentList.
                    thread.setCommentList(service.loadComments(mThreadId, 0, PAGE_SIZE, true));
                }
                return thread;
            }
        }, new ForumCallTask.Done() {
            @Override
            public void onDone(Object answer) {
                if (answer == null) {
                    ToastHelper.showText(CommentDetailActivity.this, getString(R.string.forum_comment_not_found));
                    return;
                }
                showThread((ThreadInfoBean) answer);
            }
        }).execute();
    }

    /** Deletes the reply the delete button stands for, then reads the comment again. */
    private final ReplyListItemView.DeleteReplyOnClickListener mDeleteListener = new ReplyListItemView.DeleteReplyOnClickListener() {
        @Override
        public void onDeleteReplyClick(View view) {
            // The delete button's tag holds the reply's index bean, which supplies the id to
            // delete.
            final CommentOrReplyIndexBean reply = (CommentOrReplyIndexBean) view.getTag();
            new ForumCallTask(CommentDetailActivity.this, new ForumCallTask.Call() {
                @Override
                public Object run() throws DaoException {
                    return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment("FORUM", reply.getId());
                }
            }, new ForumCallTask.Done() {
                @Override
                public void onDone(Object answer) {
                    // The answer is not inspected: the header's count is lowered and the comment
                    // is read again after every delete call.
                    mHeader.refreshCommentCountAfterDelete();
                    loadThread();
                }
            }).execute();
        }
    };

    private class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mReplies.size();
        }

        @Override
        public Object getItem(int position) {
            return mReplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled ReplyListItemViews are refilled. New rows share the delete listener and the
            // comment box.
            ReplyListItemView row = convertView instanceof ReplyListItemView ? (ReplyListItemView) convertView
                    : new ReplyListItemView(CommentDetailActivity.this, mDeleteListener, mInputContentManager);
            // Rows exist only after showThread has set mThread, so mThread is always set when this
            // runs.
            row.setForumSectionInfo(mThread.getSection());
            // Each row receives the post author's uid, the comment author's uid, the viewer's
            // scope, role and uid, the section id, and whether commenting is open.
            row.fillValue(position, mReplies.get(position), getIntent().getLongExtra("POST_SENDER_UID", 0),
                    mThread.getThreadInfo().getUid(), getIntent().getIntExtra("SCOPE_TYPE", 0),
                    getIntent().getIntExtra("SCOPE_ROLE", 0), getIntent().getLongExtra("user_id", 0), true,
                    getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID"), isCommentOpen());
            return row;
        }
    }
}
