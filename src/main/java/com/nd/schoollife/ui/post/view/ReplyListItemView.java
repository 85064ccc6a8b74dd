/*
 * Renders one reply inside a comment's reply list: the replier's name, an optional post-owner
 * badge, the reply text, a relative time, and a delete button shown only to users that
 * RoleAuthority allows. fillValue must run after the section info and input manager are set,
 * because the click handlers it installs read sectionInfo and mInputContentManager when they fire.
 * A tap on the row either opens the reply input, when the list allows replies, or opens
 * CommentDetailActivity. Deleting goes through a confirm dialog on the hosting
 * BaseSchoollifeActivity, then through DeleteReplyOnClickListener with the delete button, whose
 * tag identifies the reply.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.util.PermissionChecker2;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.listener.CommentOnClickListener;
import com.nd.schoollife.ui.square.callback.UserDisplayCallback;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.product.android.ui.widget.ProTextView;

import rx.subscriptions.CompositeSubscription;

import utils.ContentUtils;

/**
 * 回复列表的Item
 * 
 */
public class ReplyListItemView extends LinearLayout {

	private Context mCtx = null;
    // 删除按钮
    private Button mDelBtn = null;
    // 昵称
    private ProTextView mNickNameTv = null;
    // 回复内容
    private ProTextView mContentText = null;
    // 删除按钮的点击区域
    private LinearLayout mDeleteReplyLayout;
    // 删除回复监听器
    private DeleteReplyOnClickListener mDeleteOnClickListener;

    private InputContentViewManager mInputContentManager;
    //分区信息
    private ForumSectionInfo sectionInfo;

    /**
     * True when this reply's author is the post's creator; it decides whether the owner badge is
     * added to the content text.
     */
    private boolean isMaster = false;

    /**
     * Unsubscribed in onDetachedFromWindow.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public ReplyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(this.mCtx);
    }

    /**
     * Only this constructor sets the delete listener and the input manager; views built from XML
     * need setDeleteOnClickListener and setInputContentViewManager called before use.
     */
    public ReplyListItemView(Context context, DeleteReplyOnClickListener mDelListener, InputContentViewManager inputContentManager) {
        super(context);
        this.mCtx = context;
        initView(this.mCtx);
        mDeleteOnClickListener = mDelListener;
        mInputContentManager = inputContentManager;
    }

    public void setDeleteOnClickListener(DeleteReplyOnClickListener mDelListener) {
        this.mDeleteOnClickListener = mDelListener;
    }

    private void initView(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_reply_list_item_layout, this);

        mDeleteReplyLayout = (LinearLayout) findViewById(R.id.ll_reply_delete);
        // The wider delete area hands its tap to the button, so the permission check and the
        // confirm dialog run in one place.
        mDeleteReplyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelBtn.performClick();
            }
        });

        mNickNameTv = (ProTextView) findViewById(R.id.tv_reply_name);
        mNickNameTv.setTextColor(mCtx.getResources().getColor(R.color.social_common_at_text_color));

        mContentText = (ProTextView) findViewById(R.id.tv_reply_content);

        mDelBtn = (Button) findViewById(R.id.btn_reply_delete);
        // The dialog appears only when checkPermission returns false and the context unwraps to an
        // activity; otherwise the tap only records the statistics event.
        mDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_action_reply_delete");

                // 删除回复事件
                if(!PermissionChecker2.checkPermission(mCtx, sectionInfo, "comment_del")){
                    final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity)StyleUtils
                            .contextThemeWrapperToActivity(mCtx);
                    if(baseActivity != null){
                        baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title),
                                mCtx.getString(R.string.forum_confirm_delete_comment), "", "", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mDeleteOnClickListener != null) {
                                            // The button is passed rather than the row because its
                                            // tag holds the CommentOrReplyIndexBean, the comment
                                            // id and list position, set in fillValue.
                                            mDeleteOnClickListener.onDeleteReplyClick(mDelBtn);
                                        }
                                        if (baseActivity != null) {
                                            baseActivity.dismissDialog();
                                        }
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (baseActivity != null) {
                                            baseActivity.dismissDialog();
                                        }
                                    }
                                });
                    }
                }

            }
        });

    }

	/**
	 * Does nothing when item or its comment is null. A view may be filled again with another
	 * reply, so every field and listener it sets is set on each call.
	 */
	public void fillValue(final int idx, final CommentInfoBean item, long postCreatorUid,
                          long commentCreatorUid, int scopeType, int scopeRole, long mForumCreateId, boolean isNeedReply,
                          final String forumId, final boolean isComment) {
		if (item != null) {
            final CmtIrtComment comment = item.getComment();
            if (comment != null) {
                // The row tag holds the whole reply bean, and forum_sec_tag holds the shown
                // nickname, kept current by mTextWatcher.
                this.setTag(R.id.forum_first_tag, item);
                CommentOrReplyIndexBean bean = new CommentOrReplyIndexBean(comment.getId(), idx);
                mDelBtn.setTag(bean);

                //昵称变化时更新tag
                mNickNameTv.addTextChangedListener(mTextWatcher);

                //展示回复人姓名
                UserAdapterHelper.displayUser(item.getComment().getUid(), mNickNameTv, new UserDisplayCallback());

                // The owner badge is decided by comparing the reply author with postCreatorUid;
                // commentCreatorUid is used only for the delete rule.
                if (postCreatorUid == item.getComment().getUid()) {
                    isMaster = true;
                } else {
                    isMaster = false;
                }

                // When replying is allowed, the row's enabled state follows isComment, and a tap
                // opens the reply input only when checkPermission returns false.
                if (isNeedReply) {
                    //可回复
                    this.setEnabled(isComment);
                    this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //验证发言权
                            if(!PermissionChecker2.checkPermission(mCtx, sectionInfo, "comment_add")){
                                CommentOnClickListener ocl = new CommentOnClickListener(
                                        InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager, sectionInfo);
                                ocl.onClick(view);
                            }
                        }
                    });
                } else {
                    //不可回复
                    this.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes enough context for the detail screen to show and reply to
                            // this comment. An exception while filling the extras is caught, and
                            // the activity still starts with the extras put so far.
                            Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                            try {
                                String parentId = comment.getParentObjectId();
                                long threadUid = comment.getObjectUid();

                                intent.putExtra("edit_name", mNickNameTv.getText());
                                intent.putExtra("edit_uid", item.getComment().getUid());
                                intent.putExtra("parent_id", parentId);
                                intent.putExtra("thead_uid", threadUid);
                                intent.putExtra("is_need_pop", true);
                                intent.putExtra("comment_id", comment.getObjectId());
                                intent.putExtra("POST_SENDER_UID", comment.getParentObjectUid());//该回复所属帖子的发帖人
                                intent.putExtra("SCOPE_TYPE", scopeType);
                                intent.putExtra("SCOPE_ROLE", scopeRole);
                                intent.putExtra("user_id", mForumCreateId);
                                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
                                intent.putExtra("section_info", sectionInfo);
                                intent.putExtra("isEnable", isComment);

                                if(mInputContentManager != null){
                                    intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mCtx.startActivity(intent);
                        }
                    });
                }

                String tmpContent = comment.getContent();
                StringBuffer tmpSB = new StringBuffer();
                // Text layout: a colon and a full-width space (2 chars), the optional owner label,
                // the content, then a space and the relative time.
                tmpSB.append(":　");
                // ss and se bound the owner label. For example, if the label is 2 chars, ss is 2
                // and se is 4; when there is no badge, these values are not used.
                int ss = 0, se = 1;
                if (isMaster) {
                    ss = tmpSB.toString().length();
                    tmpSB.append(mCtx.getString(R.string.forum_post_post_owner));
                    se = tmpSB.toString().length();
                    tmpSB.append(" ");
                }

                String strTime = TimeFormatUtils.getRelativeTime(mCtx, comment.getOpTime().getTime());
                tmpSB.append(tmpContent).append(" " + strTime);

                int textSize = (int) mContentText.getPaint().getTextSize();
                // The span offsets below assume the spannable keeps the same character positions
                // as tmpSB, so that the time sits at its very end.
                SpannableString tmpSS = ContentLengthUtil.buildSpannable(mCtx, tmpSB.toString(), textSize, textSize);

                if (isMaster) {
                    // 添加楼主图标
                    Drawable d = getResources().getDrawable(R.drawable.forum_ic_post_host);
                    // An ImageSpan needs bounds before drawing; the drawable's own size is used.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    // The badge icon replaces the owner label's characters from ss to se in the
                    // drawn text.
                    tmpSS.setSpan(new ImageSpan(d), ss, se, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The 2-char prefix becomes an @-style link to the author, but only if the name is
                // already shown when fillValue runs.
                if (!TextUtils.isEmpty(mNickNameTv.getText())) {
                    tmpSS.setSpan(new ContentUtils.URLSpanNoUnderline(mNickNameTv.getText().toString(), ContentUtils.URLSpanNoUnderline.SpanType.AT, item.getComment().getUid(), null), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Colours the last strTime.length() chars, which are the relative time appended
                // last.
                tmpSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_cor_post_comment_time)), tmpSS.length()-strTime.length(), tmpSS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                mContentText.setText(tmpSS);
                mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

                //是否可删除回复
                if(RoleAuthority.ReplyRole.isDeleteReplyEnable(item.getComment().getUid(), commentCreatorUid, postCreatorUid, AppSession.getCurrentUid(), scopeType, scopeRole, mForumCreateId)){
                    mDelBtn.setVisibility(View.VISIBLE);
                }else{
                    mDelBtn.setVisibility(View.GONE);
                }

            }
		}
	}

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the tag in step with the name, which displayUser may write after fillValue
            // returns.
            ReplyListItemView.this.setTag(R.id.forum_sec_tag, mNickNameTv.getText());
        }
    };

    /**
     * Needed before a tap on the row, since reply input and the detail screen's category extra
     * read this manager.
     */
    public void setInputContentViewManager(InputContentViewManager manager){
        this.mInputContentManager = manager;
    }

    /**
     * Permission checks and the detail screen read this section info, so it must be set before any
     * click.
     */
    public void setForumSectionInfo(ForumSectionInfo sectionInfo){
        this.sectionInfo = sectionInfo;
    }

    /**
     * Unsubscribes the shared composite when the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
        }

    }

    /**
     * Called after the user confirms deletion, with the delete button whose tag identifies the
     * reply.
     */
    public interface DeleteReplyOnClickListener {
		void onDeleteReplyClick(View view);
	}

}
