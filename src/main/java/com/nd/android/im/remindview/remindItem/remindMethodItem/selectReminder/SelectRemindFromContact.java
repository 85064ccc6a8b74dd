/*
 * Lets the user pick reminder targets from contacts. It builds a page URI carrying a title and any
 * users already chosen, opens that page for a result, and later stores the returned ids.
 * getReminders hands out a copy of the stored ids.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.List;

public class SelectRemindFromContact implements OnSelectReminderListener, OnSelectReminderResult {
    /**
     * The base query already limits the selection to 20 contacts, so later parameters are appended
     * with "&".
     */
    private static final String mSelectContactUri = "cmp://com.nd.social.im/contact_choose_multi?limitSize=20";
    /**
     * Holds the current selection. It is replaced only by onSelectReminderResult.
     */
    final List<String> mSelectUser = new ArrayList<>();

    public SelectRemindFromContact() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSelectReminder(final Context pContext) {
        String cmp = mSelectContactUri;
        // 选择标题
        cmp = cmp.concat("&title=").concat(pContext.getString(R.string.im_remind_select_member));
        // Pre-checks earlier picks. For users "a" and "b" the loop appends "&checkUids=a,b,", and
        // the substring then drops the trailing comma.
        if (!mSelectUser.isEmpty()) { // 已经有选定的提醒对象
            cmp = cmp.concat("&checkUids=");
            for (String user : mSelectUser) {
                cmp = cmp.concat(user).concat(",");
            }
            cmp = cmp.substring(0, cmp.length() - 1);
        }

        // 打开选择联系人页面
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(cmp), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // Request code 2001, the same one the group selector uses.
                return 2001;
            }

            @Override
            public Activity getActivityContext() {
                // The cast requires pContext to be an Activity; any other Context throws
                // ClassCastException here.
                return (Activity) pContext;
            }
        });
    }

    @Override
    public void onSelectReminderResult(List<String> pResult) {
        // A null result keeps the previous selection, while any non-null list replaces it, even an
        // empty one.
        if (pResult != null) {
            mSelectUser.clear();
            mSelectUser.addAll(pResult);
        }
    }

    @Override
    public List<String> getReminders() {
        // Returns a copy, so callers cannot change the stored selection.
        return new ArrayList<>(mSelectUser);
    }
}
