/*
 * Subclasses supply only a layout id, and createView inflates it through an inflater themed with
 * the IM module style.
 */
package com.nd.module_im.group.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.StyleUtils;

public abstract class BaseSettingView implements ItemView {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseSettingView(Context context) {
        this.context = context;
        // theme
        inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
    }

    @Override
    public View createView() {
        // Inflates with no parent and without attaching, so the caller adds the view to a
        // container itself; each call returns a new view.
        return inflater.inflate(getLayoutId(), null, false);
    }

    protected abstract int getLayoutId();
}
