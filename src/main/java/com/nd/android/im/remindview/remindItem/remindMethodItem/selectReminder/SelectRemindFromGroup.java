/*
 * Lets the user pick reminder targets from one group's members. It builds a page URI from the
 * group id, a title and any already chosen users, and opens it for a result. The returned ids
 * replace the stored selection, and getReminders hands out a copy of them.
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

public class SelectRemindFromGroup implements OnSelectReminderListener, OnSelectReminderResult {
    /**
     * The URI ends in "gid=", so the group id is appended directly after it.
     */
    private static final String mSelectContactUri = "cmp://com.nd.social.im/select_group_member?gid="; // 群成员选择页，末尾需拼接群id
    /**
     * The title and selected keys include "=", so their values are concatenated straight after
     * them.
     */
    public static final String KEY_TITLE = "title=";
    public static final String KEY_SELECT_ALL_TITLE = "selectAllTitle";
    public static final String KEY_SELECTED = "selectedUids=";

    private final List<String> mSelectUser = new ArrayList<>();
    /**
     * Set only in the constructor. String.concat throws NullPointerException if it is null when
     * onSelectReminder runs.
     */
    private String mGid;

    public SelectRemindFromGroup(String pGid) { // 构造时须指定群id
        mGid = pGid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSelectReminder(final Context pContext) {
        // For gid "42" this gives "...gid=42", then "&title=" plus the localized title is
        // appended.
        String cmp = mSelectContactUri.concat(mGid);
        // 选择标题
        cmp = cmp.concat("&").concat(KEY_TITLE).concat(pContext.getString(R.string.im_remind_select_member));
        // For users "u1" and "u2" this appends "&selectedUids=u1,u2," and the substring then
        // removes the final comma.
        if (!mSelectUser.isEmpty()) { // 已经有选定的提醒对象
            cmp = cmp.concat("&").concat(KEY_SELECTED);
            for (String user : mSelectUser) {
                cmp = cmp.concat(user).concat(",");
            }
            cmp = cmp.substring(0, cmp.length() - 1);
        }

        // 打开选择群成员页面
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(cmp), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // Request code 2001, the same one the contact selector uses.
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
