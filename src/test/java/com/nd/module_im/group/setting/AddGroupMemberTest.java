/*
 * Checks a department group's settings page and inviting members from it, against loopback
 * organisation and group services. setUp clears the contact cache, starts the organisation
 * loopback with Ann and Bob in org 9, and signs in as Ann. It also stores group 60 with tag 1
 * among Ann's groups and puts Ann in its member list. The test navigates by cmp URL to the
 * settings page and opens the member picker. It feeds Bob back as the organisation picker's
 * result, then tries to pick Ann from a search. Finally it checks that the stored invitation names
 * only Bob. tearDown stops the organisation loopback.
 */
package com.nd.module_im.group.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.mycontact.activity.SelNodesActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.social3.org.OrgLoopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A department group's settings page (group_detail?gid= of a department group) and adding members
 * from it: the member picker takes users from the organisation tree's picker, finds the
 * organisation's users, keeps members already in the group out, and invites the picked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGroupMemberTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Started fresh in every setUp and stopped in tearDown.
     */
    private OrgLoopback mOrg;
    /**
     * User ids handed out by the organisation loopback; later used as uids in intents and expected
     * JSON.
     */
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        // Cleared before seeding, so contacts cached by earlier tests do not show up in this
        // test's pickers or search.
        ContactCacheManager.getInstance().clear();
        mOrg = OrgLoopback.start();
        mAnn = mOrg.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        mBob = mOrg.user("bob", "Bob", "{\"org_id\":9,\"real_name\":\"Bob Stone\"}");
        // Adds both users to org 9's user list with their real names; only "Ann Lee" contains
        // "lee".
        mOrg.add(9, "users", "{\"user_id\":" + mAnn + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
        mOrg.add(9, "users", "{\"user_id\":" + mBob + ",\"nick_name\":\"Bob\",\"real_name\":\"Bob Stone\"}");
        mOrg.signIn("ann");
        // Group 60 with tag 1 is the department group whose settings page the test expects.
        ObjectNode group = mMapper.createObjectNode().put("gid", 60).put("convid", "conv60").put("groupNumber", "G60")
                .put("groupName", "Maths department").put("roleID", 3).put("tag", 1);
        group.putObject("groupDetail").put("invite_policy", false).put("introduction", "Maths teachers");
        mGroups.server().store().put(GroupServiceLoopback.BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/groups", "60", group);
        // Ann, the signed-in user, is already a member, which is what keeps her from being picked
        // later.
        mGroups.server().store().create(GroupServiceLoopback.BASE + "/groups/60/members", mMapper.createObjectNode()
                .put("gid", 60).put("uri", String.valueOf(mAnn)).put("role_id", 3).put("add_type", 3));
    }

    @After
    public void tearDown() {
        mOrg.stop();
    }

    @Test
    public void membersAreInvitedFromTheDepartmentGroupsSettings() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.social.im/group_detail?gid=60");
        // The settings page is reached by following the page started from the plain activity.
        Activity page = Screen.follow(start, 300);
        assertTrue(page instanceof GroupSettingDepartmentActivity);
        // Waits for the group detail to load, shown by its introduction row.
        Screen.waitFor(() -> Screen.text(page).contains("Introduction\n  TextView: Maths teachers"));
        // added with the department: no leave button
        assertFalse(Screen.text(page).contains("Leave group"));

        // Taps the row holding the "Add members" label, via clickRow.
        clickRow(page, "Add members");
        Activity picker = Screen.follow(page, 500);
        assertTrue(picker instanceof SelectMemberActivity);
        // The search fragment is found by its "search" tag, so the test can drive it directly.
        SearchFragment search = (SearchFragment) ((SelectMemberActivity) picker).getSupportFragmentManager().findFragmentByTag("search");

        // the organisation tree is offered above the recent contacts; its picker's result is the selection
        RecyclerView recent = (RecyclerView) picker.findViewById(R.id.rv_recent_contact);
        // The recent-contacts list fills asynchronously, and its first child is the
        // organisation-tree entry.
        Screen.waitFor(() -> recent.getChildCount() > 0);
        TextView orgTree = (TextView) recent.getChildAt(0);
        assertEquals("Select from the organization", orgTree.getText().toString());
        orgTree.performClick();
        // The tap starts SelNodesActivity for a result, which Robolectric records without
        // launching it.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SelNodesActivity.class.getName(), request.intent.getComponent().getClassName());
        // Builds the organisation picker's answer by hand: Bob's id as a string under
        // "selectedUids".
        Intent picked = new Intent().putStringArrayListExtra("selectedUids", new ArrayList<>(Arrays.asList(String.valueOf(mBob))));
        // Delivers the result to the picker as if SelNodesActivity had returned RESULT_OK, so Bob
        // becomes the first selection.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, picked);

        // Ann is in the group already: her search row takes no pick
        search.search("lee");
        RecyclerView results = (RecyclerView) search.getView();
        // Only Ann matches "lee", and the row title must be laid out before it can be read.
        Screen.waitFor(() -> results.getAdapter().getItemCount() == 1 && rowTitle(results).equals("Ann Lee"));
        results.getChildAt(0).performClick();
        TextView finish = (TextView) picker.findViewById(R.id.btn_finish_select);
        // The count stays at 1 after tapping Ann's row, because only Bob, from the tree, is
        // selected.
        assertEquals("Done(1)", finish.getText().toString());
        finish.performClick();
        Screen.waitFor(picker::isFinishing);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        // The invitation the picker posted is read back from the loopback group store.
        List<ObjectNode> invitations = mGroups.server().store().list(GroupServiceLoopback.BASE + "/groups/60/invitation");
        assertEquals(1, invitations.size());
        // The members array holds Bob's id alone, as a string.
        assertEquals("[\"" + mBob + "\"]", invitations.get(0).get("members").toString());
    }

    private static String rowTitle(RecyclerView results) {
        // Before layout there is no child yet, so an empty title is returned and the wait keeps
        // polling instead of throwing.
        View row = results.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString();
    }

    private static void clickRow(Activity page, String label) {
        ArrayList<View> views = new ArrayList<>();
        // Collects the views whose text contains the label, then clicks the first match's parent,
        // which is the row carrying the click listener.
        page.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        ((View) views.get(0).getParent()).performClick();
    }
}
