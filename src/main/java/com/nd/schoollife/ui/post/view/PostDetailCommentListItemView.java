/*
 * A list row for a post detail screen that shows one floor-level reply: avatar, nickname, floor
 * number or send state, relative time, rich-text content, images, praise and reply counts, up to
 * two nested replies and a "more replies" link. The constructor runs initView, which inflates the
 * layout and builds the click handlers. fillValue then binds a ThreadInfoBean and stores the uids,
 * scope values, forum id and thread that those handlers read when a tap comes. A praise tap
 * updates the counter and label at once, flips the icon state, and starts a PostSendTask.
 * isPraisingOrCancel blocks further praise taps until processOnPostExecute receives that task's
 * code.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.image.LogUtil2;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.common.util.TimeFormatUtils;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.ActivityCallback;
import com.nd.schoollife.ui.common.util.AvatarLoader;
import com.nd.schoollife.ui.common.util.ContentLengthUtil;
import com.nd.schoollife.ui.common.util.AtTagInserter;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.common.util.PermissionChecker2;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.task.PostSendTask;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.schoollife.ui.square.listener.UserDisplayCallback;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ActivityCallback so that the PostSendTask instances started by doPraise and
 * cancelPraise report back to processOnPostExecute on this row.
 */
public class PostDetailCommentListItemView extends LinearLayout implements ActivityCallback{
    protected static final String TAG = PostDetailCommentListItemView.class.getSimpleName();

    /**
     * Called with the delete button only after the user confirms the dialog; that button's tag
     * holds the CommentOrReplyIndexBean (thread id and list position) set in fillValue, so the
     * handler can tell which row to remove.
     */
    public interface DeleteCommentOnClickListener {
        void onDeleteCommentClick(View view);
    }
    
    /**
     * Handed to both nested reply views inside initView, so it must already be assigned when
     * initView runs; the three-argument constructor does this, while the XML constructor leaves it
     * null.
     */
    private ReplyListItemView.DeleteReplyOnClickListener mDelListener;
    /**
     * Read only inside click handlers and fillValue, never inside initView itself, which is why it
     * may be assigned after initView or later through setInputContentViewManager.
     */
    private InputContentViewManager mInputContentManager;
    private DeleteCommentOnClickListener mDeleteCommentOnClickListener;
    private CircleImageView mAvatarCiv;// 头像
    private TextView mTimeText;// 时间
    private TextView mNickNameText;// 登入名
    private ProTextView mContentPtv;// 内容
    private WrapContentGridView mImgGridView;// 图片显示区域

    private RelativeLayout mReplyLayout;// 回复布局
    private ReplyListItemView mReplyView01 = null;
    private ReplyListItemView mReplyView02 = null;
    private TextView mMoreReplyText;// 更多回复
    private LinearLayout mReplyActionLayout;// 回复行为布局
    private Button mReplyBtn;// 回复按钮
    private Button mDeleteCommentBtn;// 删除按钮
    private LinearLayout mDeleteCommentLayout;
    private TextView mReplyCountText;// 回复计数
    private TextView mFloorText;//楼层
    private TextView mPostMasterText;//楼主
    private TextView mPraiseCountText;//赞数量
    private PraisePanel mPraiseBtn;//赞按钮,

    private PositionListener mListener;// 用人员点击事件

    private int mScopeType;// 范围类型
    private int mScopeRole;// 权限
    private String mForumId;// 范围ID

    /**
     * Compared with each comment author's uid to show the postmaster badge, and sent both as
     * POST_SENDER_UID and as the second argument of the praise request.
     */
    private long mPostSenderUid = 0;// 帖子发送者UID
    private long mCreateForumUid = 0;

    private String mThreadId;// 贴子ID
    /**
     * Set on every fillValue call, even one that returns early; it drives whether the reply button
     * is enabled and is sent as the isEnable extra by the more-replies link.
     */
    private boolean isComment = true;//该帖子是否允许评论
    private String mForumCategory;// 版块分类
    private ThreadInfoBean mThread;// 数据类

    /**
     * Mirrors the counter's praised flag after binding; showPraiseIvAnim flips it, and the praise
     * click uses it to choose between doPraise and cancelPraise.
     */
    private boolean isPraised = false;//是否已赞
    /**
     * Set to true when a praise or cancel request starts and cleared in processOnPostExecute for
     * task codes 6 and 7, so there is at most one such request per row at a time.
     */
    private boolean isPraisingOrCancel = false;//是否正在进行执行赞或取消赞的操作

    private Context mCtx;// 上下文内容

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public PostDetailCommentListItemView(Context context, AttributeSet attrs) {
        // This path sets neither the reply delete listener nor the input manager, so the reply
        // views receive a null delete listener unless one is set some other way.
        super(context, attrs);

        mCtx = context;

        initView(mCtx);
    }

    /**
     * 构造函数
     * 
     * @param context 上下文内容
     */
    public PostDetailCommentListItemView(Context context, ReplyListItemView.DeleteReplyOnClickListener dc, InputContentViewManager inputContentManager) {
        super(context);

        mCtx = context;
        // Assigned before initView on purpose, because initView passes this listener to the two
        // nested reply views.
        mDelListener = dc;
        
        initView(mCtx);
        
        // Assigned after initView; this works because initView only captures the field inside
        // click handlers, which read it when a tap happens.
        mInputContentManager = inputContentManager;
    }
    
    /**
     * 定义人员点击
     * 
     * @param listener
     */
    public void setPositionListener(PositionListener listener) {
        mListener = listener;
    }
    
    /**
     * 定义删除评论点击
     * 
     * @param listener
     */
    public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener listener) {
        mDeleteCommentOnClickListener = listener;
    }

    /**
     * 初始化View
     * 
     * @param ctx 上下文内容
     */
    private void initView(Context ctx) {
        // 加载列表项布局
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which every findViewById call below depends on.
        inflater.inflate(R.layout.forum_post_detail_comment_item_layout, this);
        
        // The empty listener marks the row as clickable, so taps on its background are consumed
        // here and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mAvatarCiv = (CircleImageView) findViewById(R.id.civ_avatar);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mContentPtv = (ProTextView) findViewById(R.id.ptv_content);
        mFloorText = (TextView) findViewById(R.id.tv_floor);
        mPostMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
        mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
        mReplyCountText = (TextView) findViewById(R.id.tv_reply_count);
        mPraiseCountText = (TextView) findViewById(R.id.tv_praise_count);

        // 定义图片显示区域
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        // A ViewStub can be inflated only once, so this runs once per row, and the image grid is
        // looked up through the view that inflate returns.
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View attachmentView = stubAttachment.inflate();

        mImgGridView = (WrapContentGridView) attachmentView.findViewById(R.id.wcg_post_imgs);

        mAvatarCiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when a User object has been stored as the avatar's tag;
                // no code in this class sets that tag, so any other tag or none makes the tap do
                // nothing.
                Object objData = v.getTag();
                if (objData != null && objData instanceof User) {
                    User user = (User) objData;
                    ForumComponent.goAvatarPage(mCtx, user);
                }
            }
        });
        // The empty listener keeps the nickname clickable but makes a tap on it do nothing.
        mNickNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        mReplyLayout = (RelativeLayout) findViewById(R.id.rl_comment_second);
        mReplyView01 = (ReplyListItemView) findViewById(R.id.csliv_reply_01);
        mReplyView02 = (ReplyListItemView) findViewById(R.id.csliv_reply_02);
        
        // Passing the same delete listener down means that deleting a nested reply reaches the
        // same handler that the owner of this row supplied.
        if (mReplyView01 != null) {
            mReplyView01.setDeleteOnClickListener(mDelListener);
        }
        if (mReplyView02 != null) {
            mReplyView02.setDeleteOnClickListener(mDelListener);
        }
        
        mMoreReplyText = (TextView) findViewById(R.id.tv_reply_more);
        mMoreReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are built from fields stored by the latest fillValue call at the moment
                // of the tap; the keys match the reply button's intent, except that the reply
                // button adds parent_id, thead_uid and is_need_pop and this intent adds isEnable.
                Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                try {
                    intent.putExtra("comment_id", mThreadId);// 帖子ID
                    intent.putExtra("POST_SENDER_UID", mPostSenderUid);// 创建者UID
                    intent.putExtra("SCOPE_TYPE", mScopeType);// 范围类型
                    intent.putExtra("SCOPE_ROLE", mScopeRole);// 范围角色
    
                    // 最外层社区创建者
                    intent.putExtra("user_id", mCreateForumUid);
                    intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
                    intent.putExtra("section_info", mThread.getSection());
                    intent.putExtra("isEnable", isComment);
                    if (mInputContentManager != null) {
                        intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                    }
                } catch (Exception e) {
                    LogUtil2.logError(TAG, e.getMessage());
                }
                mCtx.startActivity(intent);
            }
        });
        
        mReplyActionLayout = (LinearLayout) findViewById(R.id.ll_comment_reply);
        mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
        mDeleteCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole delete area forwards its taps to the button, so both go through the
                // same statistics, permission and confirmation steps.
                mDeleteCommentBtn.performClick();
            }
        });
        // 回复按钮
        mReplyBtn = (Button) findViewById(R.id.btn_reply);
        
        mPraiseBtn = (PraisePanel) findViewById(R.id.btn_praise);
        mPraiseBtn.hideContentText();
        mPraiseBtn.setPraiseOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(isPraised) {
                    cancelPraise();
                } else {
                    doPraise();
                }
            }
        });
        mDeleteCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The event is recorded before the permission check, so it is counted even when no
                // dialog is shown.
                StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_action_thread_delete");
                
                // When a thread is bound and PermissionChecker2 reports "thread_del" for its
                // section, the handler returns here and no confirmation dialog appears; the dialog
                // is shown only in the other cases.
                if (mThread != null && PermissionChecker2.hasPermission(mCtx, mThread.getSection(), "thread_del")) {
                    return;
                }
                
                // The view's context may be a theme wrapper, so StyleUtils unwraps it to the
                // activity; the cast requires a BaseSchoollifeActivity, and a null result means no
                // dialog and no delete.
                final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils
                        .contextThemeWrapperToActivity(mCtx);
                if (baseActivity != null) {
                    baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), mCtx.getString(R.string.forum_confirm_delete_thread), "",
                            "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion is handed to the owner of this row; the dialog is closed
                            // whether or not a listener is set.
                            if(mDeleteCommentOnClickListener != null) {
                                mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
                            }
                            if (baseActivity != null) {
                                baseActivity.dismissDialog();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (baseActivity != null) {
                                baseActivity.dismissDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 执行赞操作
     */
    private void doPraise(){
        // Taps that arrive while an earlier praise or cancel request is still in flight are
        // ignored.
        if(isPraisingOrCancel) {return;}
        // Reads the counter from mThread, so fillValue must have bound a valid item first; when
        // the counter is null nothing changes and the in-flight flag stays clear.
        CmtIrtObjectCounter counter = this.mThread.getCmtIrtObjectCounters();
        if(counter!=null) {
            // The UI is updated before the request: for example, 4 praises become 5 and the label
            // shows 5 at once, and showPraiseIvAnim then flips isPraised from false to true.
            counter.setPraised(true);
            isPraisingOrCancel = true;
            counter.setPraise(counter.getPraise()+1);
            showPraiseIvAnim();
            setPraiseOrCommentNum(counter.getPraise(),mPraiseCountText);
            // '赞'回帖的接口
            new PostSendTask(mCtx, 6, CallStyle.CALL_STYLE_SUBMIT, this).executeTask(
                    new String[] { counter.getId(), String.valueOf(mPostSenderUid),  this.mForumCategory,mThread.getSection().getCerMark()
                            ,mThread.getSection().getId(),mThread.getSection().getScopeType(),mThread.getSection().getScopeId(),"THREAD" });
            
        }
    }

    /**
     * 取消赞操作
     */
    private void cancelPraise(){
        if(isPraisingOrCancel) {return;}
        CmtIrtObjectCounter counter = this.mThread.getCmtIrtObjectCounters();
        if(counter!=null) {
            // The count never goes below zero: a count of 0 stays 0 rather than becoming -1, and
            // the label then shows empty text.
            int likeNum = counter.getPraise()-1;
            if(likeNum>=0) {
                counter.setPraise(likeNum);
            }
            // The flag is set and the request is still sent even when the count was already zero
            // and so was left unchanged.
            isPraisingOrCancel = true;
            setPraiseOrCommentNum(counter.getPraise(),mPraiseCountText);
            counter.setPraised(false);
            showPraiseIvAnim();

            // 取消赞的接口
            new PostSendTask(mCtx, 7, CallStyle.CALL_STYLE_SUBMIT,
                    this).executeTask(new String[] { String.valueOf(counter.getId()), mThread.getThreadInfo().getUid()+"","THREAD" });
        }
    }

    /**
     * 设置赞数或回复数
     * @param replyNum
     */
    private void setPraiseOrCommentNum(int replyNum,TextView mCountText){
        // Counts of zero or below show empty text rather than "0"; positive counts are formatted
        // by AtTagInserter.formatCount. The same method serves both the reply count label and the
        // praise count label.
        if(replyNum>0) {
            mCountText.setText(AtTagInserter.formatCount(replyNum));
        }else{
            mCountText.setText("");
        }
    }

    /**
     * 赞操作的动画方法
     */
    public void showPraiseIvAnim(){
        //赞状态反转
        isPraised = !isPraised;
        //赞操作面板刷新
        mPraiseBtn.updatePraisePanel(isPraised, AppSession.getUid(), null,mThread.getCmtIrtObjectCounters().getPraise());
    }
    
    /**
     * 填充数据
     * 
     * @param item 数据类
     * @param rootSenderUid 根发送者UID
     * @param scopeType 范围类型
     * @param scopeRole 范围权限
     */
    public void fillValue(int idx, ThreadInfoBean item, long rootSenderUid, int scopeType, int scopeRole, long creatorUid,
            String forumID, boolean isCmtEnable) {
        // Any exception during binding is only printed, which leaves the views after the failing
        // step showing whatever they held before.
        try {
            // isComment is stored before the validity check, so even a null or invalid item
            // changes the reply permission used by later clicks.
            this.isComment = isCmtEnable;
            // An early return keeps mThread, the uids and the click handlers from the previous
            // bind.
            if (item == null || !item.isObjectValid()) {
                return;
            }
            
            mThread = item;
            // The category is updated only when both the section and its category info exist;
            // otherwise the previous value stays.
            if (mThread.getSection() != null && mThread.getSection().getCategoryInfo() != null) {
                mForumCategory = mThread.getSection().getCategoryInfo().getId();
            }
            ForumThreadInfo forum_info = item.getThreadInfo();
            
            // 发送状态: 0 已发送, 1 发送中, 其他为发送失败
            int sendStatus = item.getSendStatus();
            
            // Status 0 means sent: the floor text comes from a format string and the time from the
            // creation date, and the retry and delete listeners from an earlier failed bind are
            // removed.
            if (sendStatus == 0) {
                mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count), forum_info.getFloor()));
                Date create = forum_info.getCreatedAt();
                // When the creation date is null the time text keeps its previous content.
                if (create != null) {
                    mTimeText.setText(TimeFormatUtils.getRelativeTime(mCtx, create.getTime()));
                }
                
                mTimeText.setOnClickListener(null);
                mFloorText.setOnClickListener(null);
                mTimeText.setVisibility(View.VISIBLE);
            } else if (sendStatus == 1) {
                mFloorText.setText(R.string.forum_is_posing_tweet);
                // INVISIBLE rather than GONE keeps the time view's space, so the layout does not
                // shift while the item is being sent.
                mTimeText.setVisibility(View.INVISIBLE);
                
                mTimeText.setOnClickListener(null);
                mFloorText.setOnClickListener(null);

            } else {
                // Any status other than 0 or 1 is treated as a failed send: the floor text becomes
                // a retry action and the time text becomes a delete action.
                mFloorText.setText(R.string.forum_click_to_repost);
                mTimeText.setVisibility(View.VISIBLE);
                mTimeText.setText(R.string.forum_delete);
                mTimeText.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Broadcasts a delete request carrying service_send_type 1 and the thread
                        // id, for any registered receiver to handle.
                        Intent intent = new Intent("BROADCAST_DELETE_THREAD");
                        intent.putExtra("service_send_type", 1);
                        intent.putExtra("INT_THREAD_ID", mThread.getThreadId());
                        mCtx.sendBroadcast(intent);
                    }
                });
                mFloorText.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        // Reads from mThread at tap time, so a resend uses whatever item is bound
                        // at that moment; imagesPaths stays null when there is no image list, and
                        // otherwise holds the local paths in list order.
                        ForumThreadInfo forum_info = mThread.getThreadInfo();
                        
                        String uploadType = forum_info.getId();
                        String forum_id = mThread.getSection().getId();
                        String threadContents = forum_info.getContent();
                        String postId = forum_info.getPostId();
                        ArrayList<String> imagesPaths = null;
                        List<ForumImageInfo> imagePathList = mThread.getImageInfoList();
                        if (imagePathList != null) {
                            imagesPaths = new ArrayList<String>();
                            for (ForumImageInfo imgInfo : imagePathList) {
                                imagesPaths.add(imgInfo.getLocalImgUrl());
                            }
                        }
                        // The application context is passed, so starting the send service does not
                        // depend on this view's activity context.
                        PostAndThreadSendService.startSendThreadService(mCtx.getApplicationContext(),
                                uploadType, forum_id, threadContents, imagesPaths, postId);
                    }
                });
            }
            
            // These fields are read later by the click handlers created in initView and by the
            // praise requests.
            this.mPostSenderUid = rootSenderUid;
            this.mCreateForumUid = creatorUid;
            this.mScopeType = scopeType;
            this.mScopeRole = scopeRole;
            this.mThreadId = item.getThreadId();
            this.mForumId = forumID;
            // 设置用户信息
            UserAdapterHelper.displayUser(item.getThreadInfo().getUid(), this.mNickNameText, new UserDisplayCallback());
            // For example, a root sender uid of 100 and a comment author uid of 100 show the
            // postmaster badge; any other author hides it.
            if (mPostSenderUid == item.getThreadInfo().getUid()) {
                mPostMasterText.setVisibility(View.VISIBLE);
            } else {
                mPostMasterText.setVisibility(View.GONE);
            }
            // 加载头像
            AvatarLoader.displayAvatar(mCtx, item.getThreadInfo().getUid(), mAvatarCiv);
            // 背景显示处理
            mDeleteCommentBtn.setVisibility(View.VISIBLE);
            mReplyBtn.setVisibility(View.VISIBLE);
            // When commenting is off, the button is disabled and shown with the forbidden-comment
            // background.
            if (this.isComment) {
                mReplyBtn.setBackgroundResource(R.drawable.forum_btn_comment_bg);
                mReplyBtn.setEnabled(true);
            } else {
                mReplyBtn.setBackgroundResource(R.drawable.social_weibo_list_icon_comments_forbid);
                mReplyBtn.setEnabled(false);
            }
            
            mReplyCountText.setVisibility(View.VISIBLE);
            mReplyLayout.setVisibility(View.VISIBLE);
            mImgGridView.setVisibility(View.VISIBLE);
            // The text view's current paint size, cut down to an int, is passed as both size
            // arguments of parseContent.
            int fontSize = (int)mContentPtv.getPaint().getTextSize();
            // 设置富文本显示
            mContentPtv.setText(ContentLengthUtil.parseContent(mCtx, forum_info.getContent(), fontSize, fontSize));
            mContentPtv
                    .setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            mImgGridView.bindImageData(mCtx, item.getImageInfoList(), null, false, item.isLocal(), false);
            
            // 回复监听
            mReplyBtn.setTag(item);
            mReplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_post_detail_view_thread_info");
                    Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                    try {
                        // parent_id is the comment's post id and thead_uid is the comment author's
                        // uid; an exception here is logged and the activity still opens.
                        String parentPostId = mThread.getThreadInfo().getPostId();
                        long rootSendId = mThread.getThreadInfo().getUid();
                        intent.putExtra("parent_id", parentPostId);
                        intent.putExtra("thead_uid", rootSendId);
                        intent.putExtra("is_need_pop", true);
                        intent.putExtra("comment_id", mThreadId);// 帖子ID
                        intent.putExtra("POST_SENDER_UID", mPostSenderUid);// 创建者UID
                        intent.putExtra("SCOPE_TYPE", mScopeType);// 范围类型
                        intent.putExtra("SCOPE_ROLE", mScopeRole);// 范围角色
        
                        // 最外层社区创建者
                        intent.putExtra("user_id", mCreateForumUid);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
                        intent.putExtra("section_info", mThread.getSection());
                        
                        if (mInputContentManager != null) {
                            intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                        }
                    } catch (Exception e) {
                        LogUtil2.logError(TAG, e.getMessage());
                    }
                    mCtx.startActivity(intent);
                }
            });
            // 获取回复列表对象
            List<CommentInfoBean> replyList = item.getCommentList();
            // This total can differ from the number of replies actually loaded in replyList, which
            // is why the branches below check both values.
            int maxReplyCount = item.getCommentCount();
            setPraiseOrCommentNum(maxReplyCount,mReplyCountText);
            //设置赞信息
            if(item.getCmtIrtObjectCounters()!=null){
                CmtIrtObjectCounter cic = item.getCmtIrtObjectCounters();
                this.isPraised = cic.isPraised();//获取是否已赞
                mPraiseBtn.setPraiseIcon(isPraised);
                setPraiseOrCommentNum(item.getCmtIrtObjectCounters().getPraise(),mPraiseCountText);
            }

            ThreadInfoBean cifb = item;
            // The bean pairs the thread id with this row's position idx and is read back through
            // the delete button's tag.
            CommentOrReplyIndexBean indexBean = new CommentOrReplyIndexBean(cifb.getThreadId(), idx);
            mDeleteCommentBtn.setTag(indexBean);

            // 设置是否显示删除按钮
            mDeleteCommentBtn.setVisibility(View.GONE);
            if (RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(cifb.getThreadInfo().getUid(), mPostSenderUid,
                    AppSession.getUid(), scopeType, scopeRole, creatorUid)) {
                mDeleteCommentBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteCommentBtn.setVisibility(View.GONE);
            }

            // Both reply views are used without null checks here and get the current input manager
            // on every bind.
            mReplyView01.setInputContentViewManager(mInputContentManager);
            mReplyView02.setInputContentViewManager(mInputContentManager);
            long createUid = item.getThreadInfo().getUid();
            // With no loaded replies the whole reply area is hidden, even when the total count is
            // above zero.
            if (replyList != null && replyList.size() > 0) {
                // 获取回复列表显示数量
                final int SHOW_REPLY_NUMBER =  2;
                long realReplyCount = replyList.size();
                
                mReplyView01.setVisibility(View.GONE);
                mReplyView02.setVisibility(View.GONE);
                mMoreReplyText.setVisibility(View.GONE);
                // Examples: total 1 shows the first reply; total 2 with 2 loaded shows both; total
                // 5 with 2 loaded shows both plus a "more" link for 3 remaining.
                if (maxReplyCount == 1) {
                    if (replyList.size() > 0) {
                        CommentInfoBean cb = replyList.get(0);
                        mReplyView01.fillValue(0, cb, rootSenderUid, createUid, mScopeType, mScopeRole,
                                creatorUid, false, forumID, isCmtEnable);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                } else if (maxReplyCount <= SHOW_REPLY_NUMBER) {
                    if (realReplyCount > 0) {
                        CommentInfoBean cb = replyList.get(0);
                        mReplyView01.fillValue(0, cb, rootSenderUid, createUid, mScopeType, mScopeRole,
                                creatorUid, false, forumID, isCmtEnable);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                    if (realReplyCount > 1) {
                        CommentInfoBean cb = replyList.get(1);
                        mReplyView02.fillValue(1, cb, rootSenderUid, createUid, mScopeType, mScopeRole,
                                creatorUid, false, forumID, isCmtEnable);
                        mReplyView02.setVisibility(View.VISIBLE);
                    }
                } else if (maxReplyCount > SHOW_REPLY_NUMBER) {
                    if (realReplyCount > 0) {
                        CommentInfoBean cb = replyList.get(0);
                        mReplyView01.fillValue(0, cb, rootSenderUid, createUid, mScopeType, mScopeRole,
                                creatorUid, false,forumID,isCmtEnable);
                        mReplyView01.setVisibility(View.VISIBLE);
                    }
                    if (realReplyCount > 1) {
                        CommentInfoBean cb = replyList.get(1);
                        mReplyView02.fillValue(1, cb, rootSenderUid, createUid, mScopeType, mScopeRole,
                                creatorUid, false,forumID,isCmtEnable);
                        mReplyView02.setVisibility(View.VISIBLE);
                    }
                    
                    if (ContentLengthUtil.isEnglishLanguage(mCtx)) {
                        // English text puts the number first ("3 " plus the reply string); other
                        // languages use the "more" prefix, then the number, then the reply string.
                        mMoreReplyText.setText(maxReplyCount - SHOW_REPLY_NUMBER + " " + mCtx.getString(R.string.forum_reply));
                    } else {
                        mMoreReplyText.setText(mCtx.getString(R.string.forum_post_more) + (maxReplyCount - SHOW_REPLY_NUMBER)
                                + mCtx.getString(R.string.forum_reply));
                    }
                    mMoreReplyText.setVisibility(View.VISIBLE);
                    // The thread id is stored as the tag, but the more-replies handler builds its
                    // intent from mThreadId.
                    mMoreReplyText.setTag(cifb.getThreadId());
                }
                mReplyLayout.setVisibility(View.VISIBLE);
            } else {
                mReplyLayout.setVisibility(View.GONE);
            }
            
            // Rows that are still sending or failed to send never show the reply or delete
            // buttons, whatever the earlier checks decided.
            if (sendStatus != 0) {
                mDeleteCommentBtn.setVisibility(View.GONE);
                mReplyBtn.setVisibility(View.GONE);
            }
            
            // The section is passed to both reply views only after they have been filled.
            mReplyView01.setForumSectionInfo(mThread.getSection());
            mReplyView02.setForumSectionInfo(mThread.getSection());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the in-flight flag for the praise (6) and cancel (7) task codes without looking at
     * the result, so the counter and icon keep the values set before the request; other task codes
     * are ignored.
     */
    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        if(taskCode == 6) {
            isPraisingOrCancel = false;
        }else if(taskCode == 7) {
            isPraisingOrCancel = false;
        }
    }

    /**
     * Lets rows built through the XML constructor receive an input manager; the value is read only
     * when clicks happen and at the next fillValue call.
     */
    public void setInputContentViewManager(InputContentViewManager mInputContentManager) {
        this.mInputContentManager = mInputContentManager;
    }
}
