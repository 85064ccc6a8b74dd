/*
 * Supplies rows for a RecyclerViewHeaderFooterAdapter from a list of random opponents. Each row is
 * inflated from one layout and filled with avatar, name, organization, predicted points and a
 * summary of win rate, points and rank. Row taps are forwarded to the OnItemClick supplied by the
 * owner. The owner changes the list through clearData and addData, then notifies the adapter
 * itself.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUserRank;
import com.nd.ele.android.exp.data.model.pk.PkUserVo;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc :随机匹配对手列表的适配中间层
 */

class PkRandomMatchIntermediary implements RecyclerViewHeaderFooterAdapter
        .IRecyclerViewIntermediary<PkRandomMatchIntermediary.SimpleViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list, so clearData and addData work before any setData call. setData
     * replaces the reference and may store null. getItemCount and getItem treat null as empty, but
     * clearData and addData dereference it.
     */
    private List<PkRandomUser> mData = new ArrayList<>();
    private OnItemClick mOnItemClick;

    PkRandomMatchIntermediary(Context context, OnItemClick onItemClick) {
        mContext = context;
        mOnItemClick = onItemClick;
    }

    void setData(List<PkRandomUser> data) {
        mData = data;
    }

    List<PkRandomUser> getData() {
        return mData;
    }

    void clearData() {
        mData.clear();
    }

    void addData(List<PkRandomUser> data) {
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        return new SimpleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .ele_exp_pk_item_random_match, viewGroup, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder viewHolder, int position) {
        PkRandomUser pkRandomUser = getItem(position);
        if (pkRandomUser != null) {
            populateView(viewHolder, pkRandomUser);
        }
    }

    /**
     * Each part of the row is written only when its source object is present. Name and
     * organization need the user display, and the prediction text needs a prediction.
     */
    private void populateView(SimpleViewHolder viewHolder, final PkRandomUser pkRandomUser) {
        if (pkRandomUser != null) {
            UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
            if (ucUserDisplay != null) {
                showAvatar(viewHolder.mIvAvatar, ucUserDisplay.getIcon());
                viewHolder.mTvName.setText(PkUserUtils.getUserName(ucUserDisplay));
                // The organization name is shown wrapped in parentheses.
                viewHolder.mTvOrg.setText("(" + PkUserUtils.getNodeName(ucUserDisplay) + ")");
            }

            PkPrediction pkPrediction = pkRandomUser.getPkPrediction();
            if (pkPrediction != null) {
                viewHolder.mTvPrediction.setText(mContext.getString(R.string.ele_exp_pk_prediction,
                        NumberUtil.formatPoint(pkPrediction.getWinPkPoint()),
                        NumberUtil.formatPoint(pkPrediction.getDrawnPkPoint()),
                        NumberUtil.formatPoint(pkPrediction.getLosePkPoint())));
            }

            PkUserVo pkUserVo = pkRandomUser.getPkUserVo();
            PkUserRank userRank = pkRandomUser.getUserRank();
            // Defaults used in the summary line: "0%" when there are no played PKs, and empty
            // points and rank when the rank object is missing.
            String winRate = "0%";
            String pkPoint = "";
            String rank = "";
            if (pkUserVo != null && pkUserVo.getPkTimes() > 0) {
                int totalTimes = pkUserVo.getWinTimes() + pkUserVo.getDrawTimes() +
                        pkUserVo.getLoseTimes();

                // This uses float division. For example, 2 wins, 2 draws and 0 losses give 0.5
                // before formatPercent.
                winRate = NumberUtil.formatPercent((float) pkUserVo.getWinTimes() / totalTimes);
            }
            if (userRank != null) {
                pkPoint = String.valueOf(userRank.getPkPoint()) + mContext.getString(R.string
                        .ele_exp_pk_integral);
                int rankValue = userRank.getRank();
                // A rank of 0 or above shows the number plus a unit. A negative rank shows the
                // none-rank text.
                if (rankValue >= 0) {
                    rank = String.valueOf(rankValue) + mContext.getString(R.string
                            .ele_exp_pk_rank_unit);
                } else {
                    rank = mContext.getString(R.string.ele_exp_pk_none_rank);
                }
            }
            viewHolder.mTvPkInfo.setText(mContext.getString(R.string.ele_exp_pk_info,
                    winRate, pkPoint, rank));
            // The listener is set again on every bind and captures this row's user, so a recycled
            // holder always reports the item it is showing now.
            viewHolder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClick.onClick(pkRandomUser);
                }
            });
        }
    }

    /**
     * Same circular-avatar loading as the fragment, but using the context given at construction.
     */
    private void showAvatar(final ImageView ivAvatar, String url) {
        Glide.with(mContext).load(url).asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(),
                                        resource);
                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public PkRandomUser getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    /**
     * Looks up the row's child views once per inflated item, so binding does not search the view
     * tree again.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mMainContainer;
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvOrg;
        private TextView mTvPrediction;
        private TextView mTvPkInfo;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvOrg = (TextView) itemView.findViewById(R.id.tv_org);
            mTvPrediction = (TextView) itemView.findViewById(R.id.tv_prediction);
            mTvPkInfo = (TextView) itemView.findViewById(R.id.tv_pk_info);

        }

    }

    /**
     * Implemented by the owner to react when a row is tapped, with the opponent bound to that row.
     */
    public interface OnItemClick {
        void onClick(PkRandomUser pkRandomUser);
    }
}
