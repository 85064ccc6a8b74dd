/*
 * A settings view that inflates the divider-item layout through BaseSettingView's themed inflater
 * and holds no state of its own.
 */
package com.nd.module_im.group.setting.divider;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.view.BaseSettingView;

/**
 * 分隔项
 *
 */
public class DividerItemView extends BaseSettingView {
    public DividerItemView(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_divider_item;
    }
}
