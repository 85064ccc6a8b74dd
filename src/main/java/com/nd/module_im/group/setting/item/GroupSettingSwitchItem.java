package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.widget.ExtendSwitchCompat;

/**
 * A row with a label and an on/off switch; the user's changes go to onCheckedChanged, states set
 * through setCheckedFromCode do not.
 */
public abstract class GroupSettingSwitchItem extends GroupSettingItem implements CompoundButton.OnCheckedChangeListener {
    protected TextView mTvLabel;
    protected ExtendSwitchCompat mSwitch;

    public GroupSettingSwitchItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_switch;
    }

    @Override
    protected void initView() {
        mTvLabel = (TextView) mItemView.findViewById(R.id.tv_label);
        mSwitch = (ExtendSwitchCompat) mItemView.findViewById(R.id.checkbox);
        // The listener is set before initData runs, so initData must use setCheckedFromCode to
        // show the stored state without calling onCheckedChanged. mOperable does not affect the
        // switch.
        mSwitch.setOnCheckedChangeListener(this);
    }
}
