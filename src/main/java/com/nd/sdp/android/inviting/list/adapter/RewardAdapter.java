/*
 * Binds reward records to the rows of a multi-type RecyclerView list. Type 2 rows show one summary
 * line with the invited count and the reward text, each coloured by its own span. Types 1 and 3
 * share a layout that shows the related user's avatar, the reward time, a remark filled in once
 * that user's display name is fetched, and a "+n" label for each reward kind above zero. Type 1
 * differs from type 3 only in its remark string and completion icon.
 */
package com.nd.sdp.android.inviting.list.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.inviting.util.RewardUtil;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @hide
 * 列表RecyclerView的Adapter
 */
public class RewardAdapter extends BaseMultiItemQuickAdapter<UserRewardInfo> {

    /**
     * The item type of each record decides which layout is inflated; types 1 and 3 share one
     * layout, so convert tells them apart with getItemViewType.
     */
    public RewardAdapter(List<UserRewardInfo> data) {
        super(data);
        addItemType(2, R.layout.inviting_list_item_other);
        addItemType(3, R.layout.inviting_list_item_his);
        addItemType(1, R.layout.inviting_list_item_his);
    }

    /**
     * Called by the base adapter for each bound row, and it fills the holder by view type. Holders
     * are reused across rows, so the reward labels and the accept icon are shown or hidden on
     * every bind.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final UserRewardInfo userRewardInfo) {
        if (2 == baseViewHolder.getItemViewType()) {
            // The reward text from RewardUtil may be empty; then only the invited count is
            // coloured (see the check below).
            String temp = RewardUtil.getReward(mContext, userRewardInfo);
            String content = mContext.getString(R.string.inviting_list_item_reward,
                    userRewardInfo.getInvitedCount(),
                    temp);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color1));
            // The span covers the first place the count's digits occur in the formatted text; for
            // count 12 found at index i, the span is [i, i+2).
            int startIndex = content.indexOf(String.valueOf(userRewardInfo.getInvitedCount()));
            int endIndex = startIndex + String.valueOf(userRewardInfo.getInvitedCount()).length();
            spannableString.setSpan(colorSpan, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            // A second span, in a different colour, covers the first occurrence of the reward
            // text, and only when there is any.
            if (!TextUtils.isEmpty(temp)) {
                startIndex = content.indexOf(temp);
                endIndex = startIndex + temp.length();
                colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color16));
                spannableString.setSpan(colorSpan, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            baseViewHolder.setText(R.id.tv, spannableString);
        } else {
            ImageView imageView = baseViewHolder.getView(R.id.header);
            NDAvatarLoader.with(mContext).uid(userRewardInfo.getRelationUserId()).into(imageView);
            // Formats the reward time as year-month-day and 24-hour hours:minutes, with
            // Locale.ROOT so the digits and the pattern do not follow the device locale.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(userRewardInfo.getRewardTime());
            baseViewHolder.setText(R.id.time, time);
            final TextView tv = baseViewHolder.getView(R.id.remark);
            // Captured as final so the async callback picks the remark string for the row type
            // that was bound.
            final int type = baseViewHolder.getItemViewType();
            // The name arrives asynchronously. The pending lookup is kept in tv's tag and is
            // unsubscribed when the holder is bound again, so a late name is not written into a
            // reused row. Errors are dropped, which leaves the previous remark text in place.
            Object previous = tv.getTag(R.id.remark);
            // Cancels the name lookup started by this view's previous bind, if there was one.
            if (previous instanceof Subscription) {
                ((Subscription) previous).unsubscribe();
            }
            // The lookup runs on the io scheduler and delivers on the main thread, because onNext
            // writes to the TextView.
            Subscription subscription = UserUtil.getUserDisplayNameObservable(userRewardInfo.getRelationUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {
                            // An empty name leaves the remark as it was. Type 1 uses the "my"
                            // remark string and every other type the "his" string; the name's
                            // first occurrence in the result is coloured.
                            if (!TextUtils.isEmpty(s)) {
                                String content;
                                if (type == 1) {
                                    content = mContext.getString(R.string.inviting_list_item_my, s);
                                } else {
                                    content = mContext.getString(R.string.inviting_list_item_his, s);
                                }
                                SpannableString spannableString = new SpannableString(content);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color1));
                                int startIndex = content.indexOf(s);
                                int endIndex = startIndex + s.length();
                                spannableString.setSpan(colorSpan, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                                tv.setText(spannableString);
                            }
                        }
                    });
            // Stored so the next bind of this holder can cancel this lookup.
            tv.setTag(R.id.remark, subscription);
            // isReward turns true if any of exp, flower, gold or ticket is positive, and each
            // positive amount shows its own label; for example, exp 5 with gold 0 shows "+5" and
            // hides the gold label.
            boolean isReward = false;
            if (userRewardInfo.getExp() > 0) {
                isReward = true;
                baseViewHolder.setVisible(R.id.tv_reward_experience, true);
                baseViewHolder.setText(R.id.tv_reward_experience, "+" + userRewardInfo.getExp());
            } else {
                baseViewHolder.setVisible(R.id.tv_reward_experience, false);
            }
            if (userRewardInfo.getFlower() > 0) {
                isReward = true;
                baseViewHolder.setVisible(R.id.tv_reward_flower, true);
                baseViewHolder.setText(R.id.tv_reward_flower, "+" + userRewardInfo.getFlower());
            } else {
                baseViewHolder.setVisible(R.id.tv_reward_flower, false);
            }
            if (userRewardInfo.getGold() > 0) {
                isReward = true;
                baseViewHolder.setVisible(R.id.tv_reward_goldcoin, true);
                baseViewHolder.setText(R.id.tv_reward_goldcoin, "+" + userRewardInfo.getGold());
            } else {
                baseViewHolder.setVisible(R.id.tv_reward_goldcoin, false);
            }
            if (userRewardInfo.getTicket() > 0) {
                isReward = true;
                baseViewHolder.setVisible(R.id.tv_reward_guard_money, true);
                baseViewHolder.setText(R.id.tv_reward_guard_money, "+" + userRewardInfo.getTicket());

            } else {
                // With no reward at all, the guard-money label is made INVISIBLE, so it still
                // takes up its layout space, rather than going through setVisible(false) as the
                // other branch does.
                if (isReward) {
                    baseViewHolder.setVisible(R.id.tv_reward_guard_money, false);
                } else {
                    baseViewHolder.getView(R.id.tv_reward_guard_money).setVisibility(View.INVISIBLE);
                }
            }
            // The completion icon is chosen by row type and is shown only when some reward amount
            // was positive.
            if (isReward) {
                if (type == 1) {
                    baseViewHolder.setImageResource(R.id.iv_accept, R.drawable.invite_list_received_complete);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_accept, R.drawable.invite_list_receive_complete);
                }
            }
            baseViewHolder.setVisible(R.id.iv_accept, isReward);

        }

    }
}
