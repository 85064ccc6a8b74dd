/*
 * Fills one row of the list of gifts received by the user's broadcasts. The views are found once
 * in the constructor, and bindData writes one item into them, with the sender on the user line.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.LiveProfitListItems;
import com.torsavio.smartbaseutils.utils.TimeUtils;

/**
 * One gift record of the wallet list: the gift's icon and name, how many, from whom, the amount
 * and the time.
 */
public class MyProfitViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvUser;
    private final TextView tvAmount;
    private final TextView tvTime;

    public MyProfitViewHolder(Context context, View itemView) {
        super(itemView);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_live_profit_icon);
        tvName = (TextView) itemView.findViewById(R.id.tv_live_profit_name);
        tvUser = (TextView) itemView.findViewById(R.id.tv_live_profit_user);
        tvAmount = (TextView) itemView.findViewById(R.id.tv_live_profit_amount);
        tvTime = (TextView) itemView.findViewById(R.id.tv_live_profit_time);
    }

    public void bindData(Context context, LiveProfitListItems item) {
        // The default host picture stands in until the gift icon has loaded.
        SmartLiveSDPManager.displayImage(ivIcon, item.getItemIconPath(), R.drawable.live_host_picture_default);
        // The format resource receives the gift name and the quantity, in that order.
        tvName.setText(context.getString(R.string.live_gift_record_name, item.getItem_name(), item.getQuantity()));
        tvUser.setText(item.getSender());
        // The amount is written as a plain number.
        tvAmount.setText(String.valueOf(item.getReward_amount()));
        // The creation time goes through TimeUtils for display.
        tvTime.setText(TimeUtils.getAppFriendlyDate(item.getCreate_time()));
    }
}
