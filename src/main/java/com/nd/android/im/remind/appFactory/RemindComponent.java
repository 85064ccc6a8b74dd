package com.nd.android.im.remind.appFactory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.im.remindview.activity.remindList.RemindListActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The reminder component ("com.nd.social/remindcomponent"). Its page "biz_list" is the reminder
 * list of one business (parameter "biz_code"): the reminders the user received and made there,
 * {@link RemindListActivity}.
 */
public class RemindComponent extends ComponentBase {

    public static final String PAGE_BIZ_LIST = "biz_list";
    public static final String PARAM_BIZ_CODE = "biz_code";

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the page "biz_list" is served; any other page, or a null uri, gives null.
        if (pageUri == null || !PAGE_BIZ_LIST.equals(pageUri.getPageName())) {
            return null;
        }
        String bizCode = pageUri.getParam() == null ? null : pageUri.getParam().get(PARAM_BIZ_CODE);
        // With no params, or a missing or empty biz code, no page is made.
        if (TextUtils.isEmpty(bizCode)) {
            return null;
        }
        Intent intent = new Intent(context, RemindListActivity.class);
        // The list activity must read the biz code under this same extra key.
        intent.putExtra("KEY_BIZ_CODE", bizCode);
        return new PageWrapper(RemindListActivity.class.getName(), intent);
    }
}
