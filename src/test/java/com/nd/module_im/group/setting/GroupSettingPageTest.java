package com.nd.module_im.group.setting;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.group.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A group's settings page, opened as group_detail?gid=: the rows the user's role allows, and
 * leaving the group from it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingPageTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private final ObjectMapper mMapper = new ObjectMapper();

    @Test
    public void aMemberSeesTheRowsOfTheRoleAndLeavesTheGroup() throws Exception {
        mGroups.group(7, "Parents", 3);
        mGroups.group(8, "Own club", 1);
        mGroups.role(8, 1, "Owner", true);
        mGroups.member(7, "2001", 3);
        mGroups.member(7, "2002", 3);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();

        // the owner of a group may edit its name and has nothing to leave
        AppFactory.instance().goPage(start, "cmp://com.nd.social.im/group_detail?gid=8");
        Activity own = Screen.follow(start, 300);
        Screen.waitFor(() -> Screen.text(own).contains("Group name\n  TextView: Own club\n  TextView: >"));
        assertFalse(Screen.text(own).contains("Leave group"));
        own.finish();

        // a member: the name only shows; the member count comes from the group service
        AppFactory.instance().goPage(start, "cmp://com.nd.social.im/group_detail?gid=7");
        Activity page = Screen.follow(start, 300);
        Screen.waitFor(() -> Screen.text(page).contains("Group members\n  TextView: 2 members"));
        String rows = Screen.text(page);
        assertTrue(rows, rows.contains("Group name\n  TextView: Parents\n  TextView: Group avatar"));
        assertTrue(rows, rows.contains("Clear chat history"));

        // leaving while the service does not have the user in the group: refused, the page stays
        String uid = String.valueOf(IMSDKGlobalVariable.getCurrentUri());
        leave(page);
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No item at " + GroupServiceLoopback.BASE + "/groups/7/members/" + uid, ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(MyGroups.getInstance().getLocalGroupByGid(7) != null);

        // the user in the group: gone from the service and the user's groups, the page closes
        mGroups.server().store().put(GroupServiceLoopback.BASE + "/groups/7/members", uid,
                mMapper.createObjectNode().put("gid", 7).put("uri", uid).put("role_id", 3));
        leave(page);
        Screen.waitFor(page::isFinishing);
        assertNull(MyGroups.getInstance().getLocalGroupByGid(7));
        assertNull(mGroups.server().store().get(GroupServiceLoopback.BASE + "/groups/7/members", uid));
    }

    private static void leave(Activity page) throws Exception {
        page.findViewById(R.id.tv_button).performClick();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }
}
