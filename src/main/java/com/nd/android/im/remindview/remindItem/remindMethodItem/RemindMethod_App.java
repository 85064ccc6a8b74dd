/*
 * In-app remind method. It shows a fixed title and detail text and counts as always enabled.
 * Clicking opens nothing. It always accepts the settings and sets their remind type list to just
 * the CLOCK value.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem;

import android.content.Context;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class RemindMethod_App implements IRemindMethod {

    public RemindMethod_App() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getTitle() {
        return R.string.im_remind_view_method_app;
    }

    @Override
    public void setContent(TextView pView) {
        pView.setText(R.string.im_remind_view_app_detail);
    }

    @Override
    public boolean alwaysEnable() {
        return true;
    }

    @Override
    public void onClick(Context pContext) {
        // 没有对话框，所以什么也不做
    }

    @Override
    public boolean setParam(RemindSettingBean pParam, Context pContext) {
        // Builds a new one-element list on each call, replacing any types the bean held. Unlike
        // the message and phone methods, it checks no receiver count, so it never returns false.
        List<String> types = new ArrayList<>();
        types.add(RemindType.CLOCK.getValue());
        pParam.setRemindType(types);
        return true;
    }
}
