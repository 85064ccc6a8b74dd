/*
 * Supplies the label layout and keeps its label for a subclass's initData to fill. It makes the
 * whole row tappable into onClick whatever the row's operable flag.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A row with only a label that opens something when tapped.
 */
public abstract class GroupSettingLabelItem extends GroupSettingItem {
    protected TextView mTvLabel;

    public GroupSettingLabelItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_label;
    }

    @Override
    protected void initView() {
        mTvLabel = (TextView) mItemView.findViewById(R.id.tv_label);
        mItemView.setOnClickListener(this);
    }
}
