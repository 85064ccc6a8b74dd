/*
 * Checks the owner's role rows on a group's settings page and taking a member out of a role,
 * against the loopback group service. The test creates group 18 with three roles and members (the
 * user as Owner, "2002" as Admin, "2001" as Member) and opens the settings page by cmp URL. It
 * then opens the Admin role's member page, presses the first member's button, and checks that the
 * list empties and that a grant was recorded on the service. The grant moves "2002" to role 3, the
 * group's lowest role.
 */
package com.nd.module_im.group.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.setting.activity.GroupSettingTransferAppointActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A role's members from the group's settings page (the owner's role rows): the members holding the
 * role, and taking one out of it (back to the group's lowest role).
 */
@RunWith(RobolectricTestRunner.class)
public class RoleAppointTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private final ObjectMapper mMapper = new ObjectMapper();

    @Test
    public void theOwnerSeesARolesMembersAndTakesOneOut() throws Exception {
        // The current user's uri, so the user can be seeded as the owner (role 1) of group 18.
        String me = String.valueOf(IMSDKGlobalVariable.getCurrentUri());
        mGroups.group(18, "Own club", 1);
        mGroups.role(18, 1, "Owner", true);
        // Role ids run 1 to 3 from Owner down to Member, and role 3 is the lowest.
        mGroups.role(18, 2, "Admin", false);
        mGroups.role(18, 3, "Member", false);
        mGroups.member(18, me, 1);
        mGroups.member(18, "2002", 2);
        mGroups.member(18, "2001", 3);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();

        AppFactory.instance().goPage(start, "cmp://com.nd.social.im/group_detail?gid=18");
        Activity page = Screen.follow(start, 300);
        // the roles below the owner's but the lowest: Admin, with its one member
        Screen.waitFor(() -> page.findViewById(R.id.tv_member_count) != null
                && "1".contentEquals(((TextView) page.findViewById(R.id.tv_member_count)).getText()));
        // The role's label sits in the ll_container found from the member count's root view, and
        // only Admin is listed.
        assertEquals("Admin", ((TextView) page.findViewById(R.id.tv_member_count).getRootView()
                .findViewById(R.id.ll_container).findViewById(R.id.tv_label)).getText().toString());

        // Tapping the count opens that role's member page.
        page.findViewById(R.id.tv_member_count).performClick();
        Activity appoint = Screen.follow(page, 300);
        assertTrue(appoint instanceof GroupSettingTransferAppointActivity);
        Screen.waitFor(() -> Screen.text(appoint).contains("2002 (Admin)"));
        // The member list is the second child (index 1) of the page's root layout.
        RecyclerView members = (RecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup) appoint
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The first row is "2002", the Admin's only member, so its button takes that member out of
        // the role.
        members.getChildAt(0).findViewById(R.id.tv_button).performClick();
        Screen.waitFor(() -> "Removed from the role".equals(ShadowToast.getTextOfLatestToast()));
        // With its only member gone, the role's list is empty.
        assertEquals(0, members.getAdapter().getItemCount());
        List<com.fasterxml.jackson.databind.node.ObjectNode> grants =
                mGroups.server().store().list(GroupServiceLoopback.BASE + "/groups/18/roles/actions/grant");
        // The grant gives "2002" role 3, the lowest role, as its "roles" and "members" arrays
        // show.
        assertEquals("[3]", grants.get(0).get("roles").toString());
        assertEquals("[\"2002\"]", grants.get(0).get("members").toString());
    }
}
