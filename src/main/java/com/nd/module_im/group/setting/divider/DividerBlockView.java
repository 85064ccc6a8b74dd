/*
 * A settings view that inflates the divider-block layout through BaseSettingView's themed inflater
 * and holds no state of its own.
 */
package com.nd.module_im.group.setting.divider;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.view.BaseSettingView;

/**
 * 分割块
 *
 */
public class DividerBlockView extends BaseSettingView {

    public DividerBlockView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chat_group_setting_divider_block;
    }
}
