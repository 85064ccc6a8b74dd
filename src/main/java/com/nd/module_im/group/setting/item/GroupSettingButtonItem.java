/*
 * Supplies the button layout; once the base has inflated it, finds the button and routes its taps
 * to onClick. Subclasses set the text in initData, and taps elsewhere in the row are not listened
 * to.
 */
package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A row that is one wide button (leave or dismiss the group).
 */
public abstract class GroupSettingButtonItem extends GroupSettingItem {
    protected TextView mTvButton;

    public GroupSettingButtonItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_button;
    }

    @Override
    protected void initView() {
        mTvButton = (TextView) mItemView.findViewById(R.id.tv_button);
        mTvButton.setOnClickListener(this);
    }
}
