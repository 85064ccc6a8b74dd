package com.nd.module_im.group.setting.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * A row with a label and a value text; an operable row shows an arrow and takes taps.
 */
public abstract class GroupSettingTextItem extends GroupSettingItem {
    protected TextView mTvLabel;
    protected TextView mTvText;

    public GroupSettingTextItem(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_item_text;
    }

    @Override
    protected void initView() {
        mTvLabel = (TextView) mItemView.findViewById(R.id.tv_label);
        mTvText = (TextView) mItemView.findViewById(R.id.tv_text);
        // mOperable is read only here; setOperable after createView changes neither the arrow nor
        // the taps.
        mItemView.findViewById(R.id.iv_arrow).setVisibility(mOperable ? View.VISIBLE : View.GONE);
        if (mOperable) {
            mItemView.setOnClickListener(this);
        }
    }
}
