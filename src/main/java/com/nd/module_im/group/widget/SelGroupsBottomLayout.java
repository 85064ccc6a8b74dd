package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.bean.SelGroupsParam;

/**
 * The group picker's bottom bar: how many groups are selected and the OK button (btn_ok).
 */
public class SelGroupsBottomLayout extends LinearLayout {

    private SelGroupsParam mParam;

    public SelGroupsBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelGroupsParam(SelGroupsParam param) {
        mParam = param;
        param.addListener(new Runnable() {
            @Override
            public void run() {
                showCount();
            }
        });
        showCount();
    }

    public void setOnOkButtonListener(View.OnClickListener listener) {
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }

    private void showCount() {
        ((TextView) findViewById(R.id.tv_sel_groups_count)).setText(
                getContext().getString(R.string.im_chat_sel_groups_count, mParam.getSelectedGids().size()));
    }
}
