/*
 * Shows one post with its praise panel and the first page of its comments, and lets the user
 * comment on it, praise it and change the comment sort. initContentView builds a ListView whose
 * headers are the post, the praise panel and the sort label, with rows from mThreads below them.
 * initListener wires the clicks, registers the send receiver and starts loadPost. loadPost fills
 * the header through showPost and then calls loadComments, which does nothing until mPost is set.
 * Praise and unpraise go through PostSendTask and come back in processOnPostExecute, which patches
 * mPost in place rather than reading the post again.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.ActivityCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.schoollife.ui.common.view.CommentPopUpWindow;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.task.ForumCallTask;
import com.nd.schoollife.ui.post.task.PostSendTask;
import com.nd.schoollife.ui.post.view.PostDetailCommentListItemView;
import com.nd.schoollife.ui.post.view.PostDetailHeaderView;
import com.nd.schoollife.ui.post.view.PraisePanel;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's page (extra "INT_POST_ID"): the post ({@link PostDetailHeaderView}), then its
 * comments ({@link PostDetailCommentListItemView}), by heat, newest or oldest first as the sort
 * menu ({@link CommentPopUpWindow}) picks; the comment box answers the post. With
 * "IS_NEED_SHOW_COMMENT" the box opens with the page. A comment sent in the background shows
 * when the sending service tells it. Under the post its praise panel (who praised it; the icon
 * praises the post or takes the praise back). The post's writer sees the comment switch; with
 * comments turned off the page offers no comment box.
 */
public class PostDetailActivity extends BaseSchoollifeActivity implements ActivityCallback {

    /** The sort menu's choice. */
    public interface CommentSortCallback {
        void onSortByHot(CharSequence label);

        void onSortByTimeDesc(CharSequence label);

        void onSortByTimeAsc(CharSequence label);
    }

    /**
     * Each comment read asks for offset 0 and this many comments, so only the first page is
     * listed.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Passed to the header's fillValue together with the intent's "scopeid".
     */
    private static final String COMPONENT_ID = "com.nd.social.forum";

    private String mPostId;
    private PostInfoBean mPost;
    /**
     * Sort code sent to loadThreadList: 0 by heat (the initial label), 1 newest first, 2 oldest
     * first, as SortCallback sets it.
     */
    private int mSortType = 0;
    private PostDetailHeaderView mHeader;
    private PraisePanel mPraisePanel;
    /**
     * Set the first time the writer's comment switch is shown, so later reloads of the post do not
     * call showOrHideIsComment again.
     */
    private boolean mSwitchShown;
    /**
     * True while a praise or unpraise task is running; praise() returns early while it is set, and
     * processOnPostExecute clears it for task codes 6 and 7.
     */
    private boolean mPraising;
    private TextView mSortText;
    private InputContentViewManager mInputContentManager;
    /**
     * Rows behind CommentAdapter; each loadComments answer replaces the whole list.
     */
    private final List<ThreadInfoBean> mThreads = new ArrayList<ThreadInfoBean>();
    private final CommentAdapter mAdapter = new CommentAdapter();

    /**
     * Only a thread send (a comment) with status 0 for this page's post id reloads the comments.
     * The -1 defaults make a broadcast that lacks either extra fail the match, and sends for other
     * posts are ignored.
     */
    private final BroadcastReceiver mSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(PostAndThreadSendService.SERVICE_SEND_TYPE, -1) == PostAndThreadSendService.SERVICE_SEND_THREAD
                    && intent.getIntExtra(PostAndThreadSendService.SERVICE_SEND_STATUS, -1) == 0
                    && mPostId.equals(intent.getStringExtra(PostAndThreadSendService.INT_POST_ID))) {
                loadComments();
            }
        }
    };

    @Override
    protected void initContentView() {
        // Every service call and the receiver's match use this id.
        mPostId = getIntent().getStringExtra("INT_POST_ID");
        ListView list = new ListView(this);
        list.setId(R.id.forum_post_detail_list);
        // The returned frame holds the comment box and is handed to InputContentViewManager below.
        FrameLayout commentBox = setListWithCommentBox(list);

        mHeader = new PostDetailHeaderView(this);
        mHeader.setIsPublic(getIntent().getBooleanExtra("isPublic", true));
        // The list shows the post, then the praise panel, then the sort label, in the order they
        // are added, so comment rows sit three list positions after their adapter positions.
        list.addHeaderView(mHeader);
        mPraisePanel = new PraisePanel(this);
        list.addHeaderView(mPraisePanel);
        mSortText = new TextView(this);
        mSortText.setId(R.id.forum_post_detail_sort);
        // This initial label matches mSortType 0.
        mSortText.setText(R.string.forum_detail_comment_sort_by_hot);
        list.addHeaderView(mSortText);
        list.setAdapter(mAdapter);
        mInputContentManager = new InputContentViewManager(this, commentBox, this);
    }

    @Override
    protected void initListener() {
        mSortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current sort code and reports the user's pick through a
                // new SortCallback.
                new CommentPopUpWindow(PostDetailActivity.this, R.layout.forum_popup_comment_sort, mSortType,
                        new SortCallback()).show(v, v.getWidth());
            }
        });
        mHeader.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentBox();
            }
        });
        mPraisePanel.setPraiseOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        // Registered here and unregistered in onDestroy; a broadcast that arrives before the post
        // has loaded reaches loadComments, which returns at once.
        registerReceiver(mSendReceiver, new IntentFilter(PostAndThreadSendService.BROADCAST_SENDPOST_ACTION));
        loadPost();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSendReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment box gets the first claim on any result; only when it does not take it does
        // request 7 with RESULT_OK reload the post and, through it, the comments.
        if (!handToCommentBox(mInputContentManager, requestCode, resultCode, data) && requestCode == 7
                && resultCode == RESULT_OK) {
            loadPost();
        }
    }

    /**
     * A post without a counter counts as open for comments; callers must have mPost set.
     */
    private boolean isCommentOpen() {
        return mPost.getCounter() == null || mPost.getCounter().isCommentSwitch();
    }

    private void openCommentBox() {
        // Does nothing before the post has loaded or when comments are turned off; otherwise it
        // opens a plain comment on the post, with no reply target.
        if (mPost != null && isCommentOpen()) {
            mInputContentManager.showComment(InputContentViewManager.COMMENT_TYPE.COMMENT, 0, "", mPostId, "", 0,
                    mPost.getForumSection());
        }
    }

    /**
     * Stores the post and gives the comment box the forum id, the writer's uid and, when known,
     * the section's category, which praise() later reads back for task 6.
     */
    private void showPost(PostInfoBean post) {
        mPost = post;
        ForumSectionInfo section = post.getForumSection();
        mInputContentManager.setForumId(post.getMainPost().getForumId());
        mInputContentManager.setPostUid(post.getMainPost().getUid());
        if (section != null && section.getCategoryInfo() != null) {
            mInputContentManager.setCurrentForumCategory(section.getCategoryInfo().getId());
        }
        mHeader.fillValue(post, COMPONENT_ID, getIntent().getStringExtra("scopeid"));
        // Only the writer gets the comment switch, and only on the first load that finds them to
        // be the writer.
        if (!mSwitchShown && post.getMainPost().getUid() == AppSession.getUid()) {
            mSwitchShown = true;
            mHeader.showOrHideIsComment(true);
        }
        mPraisePanel.fillValue(post);
        // With comments off the box is hidden. Otherwise "IS_NEED_SHOW_COMMENT" opens it once: the
        // extra is removed first, so later reloads after a praise error or an activity result do
        // not open it again.
        if (!isCommentOpen()) {
            mInputContentManager.hideComment();
        } else if (getIntent().getBooleanExtra("IS_NEED_SHOW_COMMENT", false)) {
            getIntent().removeExtra("IS_NEED_SHOW_COMMENT");
            openCommentBox();
        }
    }

    /** Praises the post, or takes the praise back; the panel follows when the service took it. */
    private void praise() {
        // Ignored before the post loads, when the post has no counter, or while an earlier tap is
        // still running.
        if (mPost == null || mPost.getCounter() == null || mPraising) {
            return;
        }
        mPraising = true;
        String author = String.valueOf(mPost.getMainPost().getUid());
        // Task 7 reads only the id and params[2], here "OBJECT"; task 6 reads the id, the author
        // and params[7], and a missing section becomes "" in its three slots.
        if (mPost.getCounter().isPraised()) {
            new PostSendTask(this, 7, CallStyle.CALL_STYLE_SUBMIT, this).executeTask(new String[]{mPostId, author, "OBJECT"});
        } else {
            ForumSectionInfo section = mPost.getForumSection();
            new PostSendTask(this, 6, CallStyle.CALL_STYLE_SUBMIT, this).executeTask(new String[]{mPostId, author,
                    mInputContentManager.getCurrentForumCategory(), section == null ? "" : section.getCerMark(),
                    mPost.getMainPost().getForumId(), section == null ? "" : section.getScopeType(),
                    section == null ? "" : section.getScopeId(), "OBJECT"});
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // Codes 6 and 7 are the praise tasks; any other code is handled below as a send from the
        // comment box.
        if (taskCode == 6 || taskCode == 7) {
            mPraising = false;
            // On a refused call the local state is left as it was and the post is read again to
            // pick up the server's view.
            if (result instanceof com.nd.schoollife.common.bean.SquareErrorBean) {
                CommonAlertUtil.showError(this, result, getString(R.string.forum_network_error));
                loadPost();
                return;
            }
            // Success of task 6 means the post is now praised; success of task 7 means it is not.
            boolean praised = taskCode == 6;
            CmtIrtObjectCounter counter = mPost.getCounter();
            counter.setPraised(praised);
            // The count moves by one and never drops below zero: 3 becomes 4 after praising, and 0
            // stays 0 after unpraising.
            counter.setPraise(Math.max(0, counter.getPraise() + (praised ? 1 : -1)));
            // A null praiser list is replaced by a new one. Long.valueOf makes the removal by
            // value, so the user appears at most once: user 9 praising with [5, 9] gives [5], then
            // [9, 5].
            List<Long> praisers = mPost.getPraiseUserList() == null ? new ArrayList<Long>() : mPost.getPraiseUserList();
            praisers.remove(Long.valueOf(AppSession.getUid()));
            if (praised) {
                praisers.add(0, AppSession.getUid());
            }
            mPost.setPraiseUserList(praisers);
            // The panel takes the new state and count first and is then refilled from the patched
            // post.
            mPraisePanel.updatePraisePanel(praised, AppSession.getUid(), null, counter.getPraise());
            mPraisePanel.fillValue(mPost);
            return;
        }
        // Ends the box's send, as a success unless the result is a SquareErrorBean, and reads the
        // comments again in either case.
        mInputContentManager.onSendFinished(!(result instanceof com.nd.schoollife.common.bean.SquareErrorBean));
        loadComments();
    }

    /** Reads the post, then its comments. */
    private void loadPost() {
        new ForumCallTask(this, new ForumCallTask.Call() {
            @Override
            public Object run() throws DaoException {
                return new ForumContentService().loadPostDetail(true, true, mPostId, true, true);
            }
        }, new ForumCallTask.Done() {
            @Override
            public void onDone(Object answer) {
                // A post the service marks as not valid gives a toast and stops, so mPost is
                // unchanged and no comments are read. A DaoException never gets here, because
                // ForumCallTask shows its own error and skips onDone.
                if (!((PostInfoBean) answer).isValidObject()) {
                    ToastHelper.showText(PostDetailActivity.this, getString(R.string.forum_post_not_found));
                    return;
                }
                showPost((PostInfoBean) answer);
                loadComments();
            }
        }).execute();
    }

    /** Reads the first page of the post's comments in the sort chosen, and lists them. */
    private void loadComments() {
        // Rows need the post's section and writer, so before the post loads this does nothing.
        if (mPost == null) {
            return;
        }
        // The sort is copied when the call starts, so a later pick does not change this request;
        // that pick starts its own load.
        final int sort = mSortType;
        new ForumCallTask(this, new ForumCallTask.Call() {
            @Override
            public Object run() throws DaoException {
                return new ForumContentService().loadThreadList(mPostId, 0, PAGE_SIZE, true, true, sort, 0).getThreadPost();
            }
        }, new ForumCallTask.Done() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDone(Object answer) {
                // A null answer leaves the list empty. Comments that have no section take the
                // post's section, so every row has one.
                mThreads.clear();
                if (answer != null) {
                    for (ThreadInfoBean thread : (List<ThreadInfoBean>) answer) {
                        if (thread.getSection() == null) {
                            thread.setSection(mPost.getForumSection());
                        }
                        mThreads.add(thread);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    /** Deletes the comment the delete button stands for, then reads the comments again. */
    private final PostDetailCommentListItemView.DeleteCommentOnClickListener mDeleteListener =
            new PostDetailCommentListItemView.DeleteCommentOnClickListener() {
                @Override
                public void onDeleteCommentClick(View view) {
                    // The button's tag carries a CommentOrReplyIndexBean, and its id names the
                    // thread to delete.
                    final CommentOrReplyIndexBean comment = (CommentOrReplyIndexBean) view.getTag();
                    new ForumCallTask(PostDetailActivity.this, new ForumCallTask.Call() {
                        @Override
                        public Object run() throws DaoException {
                            return ForumServiceFactory.INSTANCE.getForumThreadService().deleteThread(comment.getId());
                        }
                    }, new ForumCallTask.Done() {
                        @Override
                        public void onDone(Object answer) {
                            // Whatever the service answers, the comments are read again; a
                            // DaoException shows ForumCallTask's toast instead and skips the
                            // reload.
                            loadComments();
                        }
                    }).execute();
                }
            };

    private class SortCallback implements CommentSortCallback {
        /**
         * mSortType is set before loadComments copies it, so the reload uses the new sort; the
         * label is the menu's own text for the pick.
         */
        private void sort(int sortType, CharSequence label) {
            mSortType = sortType;
            mSortText.setText(label);
            loadComments();
        }

        @Override
        public void onSortByHot(CharSequence label) {
            sort(0, label);
        }

        @Override
        public void onSortByTimeDesc(CharSequence label) {
            sort(1, label);
        }

        @Override
        public void onSortByTimeAsc(CharSequence label) {
            sort(2, label);
        }
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mThreads.size();
        }

        @Override
        public Object getItem(int position) {
            return mThreads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is already a comment row; otherwise a new row
            // is built with the comment box manager.
            PostDetailCommentListItemView row = convertView instanceof PostDetailCommentListItemView
                    ? (PostDetailCommentListItemView) convertView
                    : new PostDetailCommentListItemView(PostDetailActivity.this, null, mInputContentManager);
            // The delete listener is set on every bind, recycled rows included.
            row.setDeleteCommentOnClickListener(mDeleteListener);
            ForumSectionInfo section = mPost.getForumSection();
            // Each row gets the post writer's uid, the section's role (0 when there is no
            // section), the forum id and whether comments are open.
            row.fillValue(position, mThreads.get(position), mPost.getMainPost().getUid(), 0,
                    section == null ? 0 : section.getRole(), 0, mPost.getMainPost().getForumId(), isCommentOpen());
            return row;
        }
    }
}
