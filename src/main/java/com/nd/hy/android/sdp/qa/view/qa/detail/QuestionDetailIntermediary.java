/*
 * Binds the answer rows of a question detail list for a header/footer RecyclerView adapter, one
 * layout type per row. The owner hands in the reply list, a click callback and flags that decide
 * whether the adopt control shows; setDatas replaces the rows and addData appends a page. Each
 * ViewHolder wires its widgets once in findViews and rebinds them in populateView for each reply:
 * avatar, VIP badge, content with links, time, adopt state, like and reply counts and an image
 * grid. User actions are passed back through OnItemClickListener with either the bound reply or
 * the adapter position. mFocusPosition is shared by all rows and records which row's answer text
 * was last long-pressed.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.view.adapter.SingleImageAdapter;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.BuryPointUtil;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.LinkUtil;
import com.nd.hy.android.sdp.qa.view.utils.PhotoPreviewUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QuestionDetailIntermediary.ViewHolder> {

    private List<QuestionReplyList.ReplyItem> mDatas;
    private FragmentActivity mContext;
    private OnItemClickListener mItemClickListener;
    private boolean mShowAccepted;
    private boolean isSelfQuestion = false;
    /**
     * -1 means no row holds focus; set by a long press on answer text and reset to -1 whenever any
     * row is bound.
     */
    private int mFocusPosition = -1;
    /**
     * Read when a ViewHolder is created, so setmScreenWidth must be called before the list builds
     * its rows or the grid cells are sized from 0.
     */
    private int mScreenWidth;

    /**
     * The passed list is copied into a new ArrayList, so later changes to the caller's list do not
     * reach the rows until setDatas or addData is called.
     */
    public QuestionDetailIntermediary(FragmentActivity context, List<QuestionReplyList.ReplyItem> datas, OnItemClickListener onItemClickListener, boolean showAccepted){
        mContext = context;
        mDatas = new ArrayList<>(datas);
        mItemClickListener = onItemClickListener;
        mShowAccepted = showAccepted;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setSelfQuestion(boolean selfQuestion) {
        isSelfQuestion = selfQuestion;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    public void setShowAccepted(boolean showAccepted) {
        this.mShowAccepted = showAccepted;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_question_detail_answer, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.populateView(mDatas.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same answer layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        // getItemCount treats a null list as empty; getItem and populateViewHolder index the list
        // directly.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public void setDatas(List<QuestionReplyList.ReplyItem> mDatas) {
        // Copies again, keeping the adapter's list separate from the caller's; the owner must
        // still notify the RecyclerView itself.
        this.mDatas = new ArrayList<>(mDatas);
    }

    public void addData(List<QuestionReplyList.ReplyItem> mDatas) {
        // Appends to the current copy, so a second page follows the rows already shown.
        this.mDatas.addAll(mDatas);
    }

    public int getFocusPosition() {
        return mFocusPosition;
    }

    /**
     * Holds one answer row; views and the image grid adapter are made once, while content and
     * per-reply click handlers are replaced on each populateView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView ivAvatar;
        private TextView tvUserName;
        private TextView tvAnswerContent;
        private TextView tvAnswerTime;
        private TextView tvCommentCount;
        private TextView tvAdopt;
        private TextView tvPraiseCount;
        private SingleImageAdapter mSingleImageAdapter;
        private RecyclerView fullyShowGridView;
        /**
         * This same list object is given to SingleImageAdapter and refilled in place on every
         * bind.
         */
        private List<String> listImgs = new ArrayList<>(); //显示图片的list数组
        private RelativeLayout rlReply;
        private RelativeLayout rlAdopt;
        private TextView tvHasAdopted;

        private ImageView ivVip;
        private ImageView ivVipIcon;
        private TextView tvVip;
        private FrameLayout f_vip;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void findViews(final View view) {
            rootView = view;
            ivAvatar = (ImageView) view.findViewById(R.id.iv_answer_avatar);

            ivVip = (ImageView) view.findViewById(R.id.ele_iv_vip);
            ivVipIcon = (ImageView) view.findViewById(R.id.ele_iv_vip_icon);
            tvVip = (TextView) view.findViewById(R.id.ele_tv_vip);

            tvHasAdopted = (TextView) view.findViewById(R.id.tv_has_adopted);

            f_vip = (FrameLayout) view.findViewById(R.id.f_vip);
            rlAdopt = (RelativeLayout) view.findViewById(R.id.rl_adopt);
            tvUserName = (TextView) view.findViewById(R.id.ele_qa_tv_user_name);
            tvAnswerContent = (TextView) view.findViewById(R.id.ele_qa_tv_answer_content);
            tvAnswerTime = (TextView) view.findViewById(R.id.tv_anser_time);
            tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            tvAdopt = (TextView) view.findViewById(R.id.tv_adopt);
            AccessibilityUtils.changeAccessibilityType(tvAdopt, Button.class.getName());
            tvPraiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
            rlReply = (RelativeLayout) view.findViewById(R.id.rl_reply);
            fullyShowGridView = (RecyclerView) view.findViewById(R.id.fsgv_answer_pics);

            // Three columns share the screen width less 28dp of spacing; for example 1080px width
            // at density 3 gives (1080 - 84) / 3 = 332px per cell.
            int itemWidth = (mScreenWidth - ViewUtil.dpToPx(mContext, 28)) / 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            fullyShowGridView.setLayoutManager(gridLayoutManager);

            // Starts the grid empty; populateView fills it for the bound reply.
            listImgs.clear();
            mSingleImageAdapter = new SingleImageAdapter(mContext, listImgs, itemWidth);
            fullyShowGridView.setAdapter(mSingleImageAdapter);
            bindListener();
        }

        /**
         * These listeners read the row's position or the adapter's data at click time, so they
         * stay valid across rebinds and are set only once.
         */
        private void bindListener() {
            mSingleImageAdapter.setOnItemClickListener(new SingleImageAdapter.OnItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                    BuryPointUtil.dataFusionCommon(mContext, "question_answer_course_homepage_app001003002006", "1");
                    // Previews the images currently in the grid adapter, opening at the tapped
                    // index.
                    PhotoPreviewUtil.startPhotoPreview(mContext, mSingleImageAdapter.getDatas(), position);
                }
            });

            tvAnswerContent.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    // The text is made focusable only on demand; populateView turns focus back off
                    // when the holder is rebound.
                    if (!tvAnswerContent.isFocusable()) {
                        requestFocus(tvAnswerContent, true);
                    }
                    mFocusPosition = getAdapterPosition();
                    // Returning false leaves the long press unconsumed so the TextView's own
                    // long-press handling still runs.
                    return false;
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getAdapterPosition is taken at click time, so the position reflects any
                        // inserts or removals since binding.
                        mItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }


        private void requestFocus(View view, boolean focusable) {
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
            view.requestFocus();
        }

        /**
         * A null reply leaves every view as it was from the previous bind.
         */
        public void populateView(final QuestionReplyList.ReplyItem replyItem, final int position) {

            if (replyItem != null) {
                UcUserInfo userInfo = replyItem.getUserInfo();

                if (userInfo != null) {

                    // Avatar is cropped to a circle, with the default avatar shown while loading
                    // or when no image arrives.
                    Glide.with(mContext).load(FixedEbpUrl.from(userInfo.getIcon()))
                            .placeholder(R.drawable.ele_qa_default_user_avatar)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                            .into(ivAvatar);
                    tvUserName.setText(userInfo.getUcName());

                    final VipParams vip = userInfo.getVip();
                    if (vip != null) {
                        f_vip.setVisibility(View.VISIBLE);
                        // Only "ICON" and "ICON_TEXT" change the badge; any other type keeps the
                        // badge frame visible with whatever child state a recycled holder had.
                        if ("ICON".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.VISIBLE);
                            // Cancels any ICON_TEXT load still aimed at ivVip from an earlier bind
                            // of this holder.
                            Glide.clear(ivVip);
                            tvVip.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(ivVipIcon);
                        } else if ("ICON_TEXT".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.GONE);

                            Glide.with(mContext)
                                    .load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(new GlideDrawableImageViewTarget(ivVip) {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            // The label is filled and shown only after the badge
                                            // image loads, so until then tvVip keeps its earlier
                                            // state.
                                            super.onResourceReady(resource, animation);

                                            tvVip.setText(vip.getValue());
                                            // Color.parseColor throws IllegalArgumentException for
                                            // a missing or unparseable color string.
                                            tvVip.setTextColor(Color.parseColor(vip.getFgColor()));

                                            // The label's background must be a GradientDrawable,
                                            // or this cast throws ClassCastException.
                                            GradientDrawable drawable = (GradientDrawable) tvVip.getBackground();
                                            drawable.setColor(Color.parseColor(vip.getBgColor()));

                                            tvVip.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    } else {
                        f_vip.setVisibility(View.GONE);
                    }
                }

                tvHasAdopted.setVisibility(replyItem.isAnswerAccepted() ? View.VISIBLE : View.GONE);
                tvAnswerContent.setText(LinkUtil.getUrlLink(mContext, replyItem.getContent()));
                tvAnswerContent.setMovementMethod(LinkMovementMethod.getInstance());
                // A recycled holder may still be focusable from an earlier long press, so focus is
                // turned off before showing a new reply.
                if (tvAnswerContent.isFocusable()) {
                    requestFocus(tvAnswerContent, false);
                }
                mFocusPosition = -1;
                tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
                // The adopt control shows for everyone when mShowAccepted is set; otherwise only
                // on an accepted answer to the user's own question, where it offers to unadopt.
                // For example, mShowAccepted false, accepted true, isSelfQuestion false hides it.
                if (mShowAccepted || (replyItem.isAnswerAccepted() && isSelfQuestion)) {
                    rlAdopt.setVisibility(View.VISIBLE);
                    Drawable drawableAdopt;
                    if (replyItem.isAnswerAccepted()) {
                        tvAdopt.setText(R.string.ele_qa_unadopt);
                        drawableAdopt = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_dis_adopt);
                        // setCompoundDrawables draws using the drawable's bounds, so bounds must
                        // be set first; the same applies to the praise icons below.
                        drawableAdopt.setBounds(0, 0, drawableAdopt.getMinimumWidth(), drawableAdopt.getMinimumHeight());
                    } else {
                        tvAdopt.setText(R.string.ele_qa_adopt);
                        drawableAdopt = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_adopt);
                        drawableAdopt.setBounds(0, 0, drawableAdopt.getMinimumWidth(), drawableAdopt.getMinimumHeight());
                    }
                    tvPraiseCount.setCompoundDrawables(drawableAdopt, null, null, null);
                    tvAdopt.setSelected(replyItem.isAnswerAccepted());

                } else {
                    rlAdopt.setVisibility(View.GONE);
                }

                Drawable praiseDrawable;
                // The icon, accessibility text and selected state all follow whether the current
                // user has liked this answer.
                if (replyItem.is_current_user_like()) { //点过赞了
                    praiseDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praised);
                    praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_has_praise, replyItem.getLike_count()));
                    tvPraiseCount.requestFocus();
                } else {
                    praiseDrawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praise);
                    praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_upvote_count, replyItem.getLike_count()));
                }
                tvPraiseCount.setCompoundDrawables(praiseDrawable, null, null, null);
                tvPraiseCount.setSelected(replyItem.is_current_user_like());
                // Large counts are shortened by getDisplayNumString, for example 25000 shows as
                // "2W".
                tvPraiseCount.setText(getDisplayNumString(replyItem.getLike_count()));

                // A count of zero or less shows a prompt string instead of a number.
                tvCommentCount.setText(replyItem.getReply_count() > 0 ? getDisplayNumString(replyItem.getReply_count()) : mContext.getString(R.string.ele_qa_mins_reply));
                // Only exactly 0 gets the plain reply hint; any other count, including a negative
                // one, is read out with the count.
                if (replyItem.getReply_count() == 0) {
                    tvCommentCount.setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_reply));
                } else {
                    tvCommentCount.setContentDescription(mContext.getString(R.string.ele_qa_list_replay_count_dex, replyItem.getReply_count()));
                }

                // These handlers are replaced on each bind because they capture this bind's reply
                // and position; the position is the one at bind time, not at click time.
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        mItemClickListener.onLongItemClick(replyItem, position);
                        return true;
                    }
                });

                tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onLikeAnswerClick(replyItem, position);
                    }
                });

                rlReply.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onAnswerReplyClick(replyItem, position);
                    }
                });

                rlAdopt.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        mItemClickListener.adoptAnswer(replyItem);
                    }
                });

                // Clears the shared image list before refilling it, so images from the previous
                // reply do not carry over.
                listImgs.clear();
                //将list清空
                if ((replyItem.getAttachImageUrls() != null) && (replyItem.getAttachImageUrls().size() > 0)) {
                    int len = replyItem.getAttachImageUrls().size();
                    for (int i = 0; i < len; i++) { //循环添加图片
                        // Only each attachment's resource path is kept as the image source.
                        listImgs.add(replyItem.getAttachImageUrls().get(i).getResourcePath());
                    }
                }

                // The grid is refreshed in full on every bind.
                mSingleImageAdapter.setDatas(listImgs);
                mSingleImageAdapter.notifyDataSetChanged();

                // The grid is hidden when there are no images so it takes no space.
                if (listImgs.size() == 0) {
                    fullyShowGridView.setVisibility(View.GONE);
                } else {
                    fullyShowGridView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Under 10000 the exact number is returned; from 10000 up integer division drops the
         * remainder, so 19999 gives "1W".
         */
        private String getDisplayNumString(int number) {
            if (number < 10000) {
                return String.valueOf(number);
            }
            return number / 10000 + "W";
        }

    }

    /**
     * Callbacks from answer rows: reply, like and long-press pass the reply and its bind-time
     * position, adopt passes only the reply, and a plain row tap passes only the current adapter
     * position.
     */
    public interface OnItemClickListener {
        void onAnswerReplyClick(QuestionReplyList.ReplyItem mData, int position); //回复 评论

        void onLikeAnswerClick(QuestionReplyList.ReplyItem replyItem, int position); //点赞

        void adoptAnswer(QuestionReplyList.ReplyItem replyItem); //采纳

        void onItemClick(int position);//单击item

        void onLongItemClick(QuestionReplyList.ReplyItem replyItem, int position); //长按item
    }

}
