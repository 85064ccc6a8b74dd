package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;

import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group's introduction (its detail's "introduction").
 */
public class GroupSettingGroupIntroItem extends GroupSettingTextItem {

    public GroupSettingGroupIntroItem(Activity activity) {
        super(activity);
        // Called in the constructor, before createView, so the row shows no arrow and takes no
        // taps.
        setOperable(false);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_intro);
        mTvText.setText(detail("introduction"));
    }

    /** A text of the group's detail map; "" when the group or the text is missing. */
    protected String detail(String key) {
        // Reads the local group again rather than the page's profile map, so the text is taken
        // when the view is built.
        Group group = MyGroups.getInstance().getLocalGroupByGid(mGroupId);
        Map<String, Object> detail = group == null ? null : group.getGroupDetail();
        Object value = detail == null ? null : detail.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
