/*
 * Drives the contact pickers against an org loopback, with users in org 9 and its Maths department
 * 21, and a group service holding groups 31 and 33. Each picker page is opened by URI. Its header
 * rows start sub-pickers for a result, and the test builds each sub-picker from the recorded
 * intent, clicks in it, and feeds its result back through receiveResult. The final result intent
 * carries the picked uids and a JSON array of the picked groups. position, row and name read the
 * lists the same way the pages fill them.
 */
package com.nd.module_im.search_v2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.ChoseGroupsPageTest;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.search_v2.activity.CheckContactActivity;
import com.nd.smartcan.appfactory.Screen;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact pickers: chose_person_groups (the contacts given come preselected, its header opens
 * the contacts search over them, picks stay within the limit) and chose_org_groups (users from
 * the org tree picker, groups from the group picker, each within its own limit); the picks come
 * back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoseContactsPageTest {
    /**
     * Started afresh for each test; setUp registers its groups after the org is signed in.
     */
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    /**
     * Set in setUp and stopped in tearDown.
     */
    private OrgLoopback mOrg;

    @Before
    public void setUp() throws Exception {
        // Cleared so that contacts cached by an earlier test cannot appear in these pickers.
        ContactCacheManager.getInstance().clear();
        mOrg = OrgLoopback.start();
        // The returned id is what ann's row in org 9 must use, so she is listed as a member.
        long ann = mOrg.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        // Department 21 under org 9 holds only carol, so the tree shows her only after Maths is
        // opened.
        mOrg.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mOrg.add(9, "users", "{\"user_id\":" + ann + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
        mOrg.add(9, "users", "{\"user_id\":601,\"nick_name\":\"bob\",\"real_name\":\"Bob Stone\"}");
        mOrg.add(9, "users", "{\"user_id\":602,\"nick_name\":\"tom\",\"real_name\":\"Tom Stone\"}");
        mOrg.add(21, "users", "{\"user_id\":603,\"nick_name\":\"carol\",\"real_name\":\"Carol Wu\"}");
        // Signing in must finish the org sync; otherwise the trees and searches below would be
        // empty.
        assertEquals(Sync.STATUS_DONE, mOrg.signIn("ann"));
        mGroups.group(31, "Class 1", 3);
        mGroups.group(33, "Parents", 3);
    }

    @After
    public void tearDown() {
        mOrg.stop();
    }

    @Test
    public void contactsArePickedWithinTheLimitAndComeBack() throws Exception {
        // One user and two gids are preselected, with a limit of three. The limit counts users and
        // groups together, as the picks below show.
        CheckContactActivity picker = ChoseGroupsPageTest.open("cmp://com.nd.social.im/chose_person_groups"
                + "?title=Invite&seluids=601&selGids=31,99&limitSize=3", CheckContactActivity.class);
        assertEquals("Invite", picker.getTitle().toString());
        ListView rows = picker.findViewById(R.id.lv_contacts);
        // the header, then bob and Class 1 (99 is none of the user's groups)
        assertEquals(3, rows.getCount());
        assertEquals("Select a group", ((TextView) row(rows, 0)).getText().toString());
        // The preselected user's row shows the uid 601 as its name, not "bob".
        assertEquals("601", name(rows, 1));
        assertEquals("Class 1", name(rows, 2));
        // The button counts the two preselected picks.
        assertEquals("OK(2)", ((Button) picker.findViewById(R.id.btn_ok)).getText().toString());

        // the header opens the contacts search with the same picks and limit
        rows.performItemClick(row(rows, 0), 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(picker).getNextStartedActivityForResult();
        // The header is expected to start the search for a result under this request code; the
        // code is what receiveResult is matched against later.
        assertEquals(4097, opened.requestCode);
        CheckContactActivity contacts = Robolectric.buildActivity(CheckContactActivity.class, opened.intent).setup().get();
        ListView found = contacts.findViewById(R.id.lv_contacts);
        EditText search = contacts.findViewById(R.id.et_search);
        // "par" matches only the group Parents.
        search.setText("par");
        Screen.waitFor(() -> found.getCount() == 1 && "Parents".equals(name(found, 0)));
        // Picking Parents makes three picks: bob, Class 1 and Parents.
        found.performItemClick(row(found, 0), 0, 0);
        // "ston" matches Bob Stone and Tom Stone, and tom is row 1.
        search.setText("ston");
        Screen.waitFor(() -> found.getCount() == 2 && "Tom Stone".equals(name(found, 1)));
        // a fourth pick is refused
        found.performItemClick(row(found, 1), 1, 1);
        assertEquals("You can select at most 3 contacts", ShadowToast.getTextOfLatestToast());
        // dropping bob makes room for tom
        found.performItemClick(row(found, 0), 0, 0);
        found.performItemClick(row(found, 1), 1, 1);
        // Back ends the search with RESULT_OK and its picks, rather than cancelling.
        contacts.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        Intent picked = shadowOf(contacts).getResultIntent();

        // the contacts search's picks end the page with them
        shadowOf(picker).receiveResult(opened.intent, Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("602"), result.getSerializableExtra(CheckContactActivity.KEY_RESULT_UIDS));
        JSONArray groups = new JSONArray(result.getStringExtra(CheckContactActivity.KEY_RESULT_GROUP_INFOS));
        assertEquals(2, groups.length());
        assertEquals("Class 1", groups.getJSONObject(0).getString("gName"));
        // The groups come back as Class 1, then Parents (gid 33); bob's removal leaves only 602
        // among the uids.
        assertEquals("33", groups.getJSONObject(1).getString("gid"));
    }

    @Test
    public void usersFromTheTreeAndGroupsComeBackWithinTheirLimits() throws Exception {
        // Users and groups have separate limits here: two users and one group. User 601 is
        // preselected.
        CheckContactActivity picker = ChoseGroupsPageTest.open("cmp://com.nd.social.im/chose_org_groups"
                + "?title=Range&selectUserSize=2&selectGroupSize=1&seluids=601", CheckContactActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contacts);
        assertEquals("Select a group", ((TextView) row(rows, 0)).getText().toString());
        assertEquals("Select from the organization", ((TextView) row(rows, 1)).getText().toString());

        // the org tree: bob is picked already; tom joins him; carol (in Maths) would be a third
        rows.performItemClick(row(rows, 1), 1, 1);
        ShadowActivity.IntentForResult openedTree = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(4098, openedTree.requestCode);
        SelNodesActivity tree = Robolectric.buildActivity(SelNodesActivity.class, openedTree.intent).setup().get();
        ListView nodes = tree.findViewById(R.id.id_tree);
        // The tree loads asynchronously, so the wait polls until tom's node has appeared.
        Screen.waitFor(() -> position(nodes, 602) >= 0);
        assertEquals("School", ((Node) nodes.getAdapter().getItem(0)).getName());
        Button finish = tree.findViewById(R.id.btn_finish_select);
        // The tree's count starts at one, for the preselected bob.
        assertEquals("OK(1)", finish.getText().toString());
        // performItemClick needs no view here, as only the position matters to the tree's handler.
        nodes.performItemClick(null, position(nodes, 602), 0);
        assertEquals("OK(2)", finish.getText().toString());
        // Clicking the Maths department opens it, which loads carol's node.
        nodes.performItemClick(null, position(nodes, 21), 0);
        Screen.waitFor(() -> position(nodes, 603) >= 0);
        nodes.performItemClick(null, position(nodes, 603), 0);
        // Carol would be the third user against a limit of 2, so she is refused.
        assertEquals("You can select at most 2 contacts", ShadowToast.getTextOfLatestToast());
        finish.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        shadowOf(picker).receiveResult(openedTree.intent, Activity.RESULT_OK, shadowOf(tree).getResultIntent());
        // The rows are now the two headers, bob and tom, so tom is at index 3.
        assertEquals(4, rows.getCount());
        assertEquals("602", name(rows, 3));

        // the groups: one at most, taken at once
        rows.performItemClick(row(rows, 0), 0, 0);
        ShadowActivity.IntentForResult openedGroups = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(4099, openedGroups.requestCode);
        SelGroupsActivity groups = Robolectric.buildActivity(SelGroupsActivity.class, openedGroups.intent).setup().get();
        ListView all = ChoseGroupsPageTest.allGroups(groups);
        Screen.waitFor(() -> all.getCount() == 2);
        // With a limit of one, picking Parents ends the group picker at once. Its own result code
        // and intent are then handed back.
        all.performItemClick(null, 1, 1);
        shadowOf(picker).receiveResult(openedGroups.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        // Parents is appended after the users, at index 4.
        assertEquals("Parents", name(rows, 4));

        ((Button) picker.findViewById(R.id.btn_ok)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The uids come back in pick order: the preselected bob, then tom from the tree.
        assertEquals(Arrays.asList("601", "602"), result.getSerializableExtra(CheckContactActivity.KEY_RESULT_UIDS));
        JSONArray picked = new JSONArray(result.getStringExtra(CheckContactActivity.KEY_RESULT_GROUP_INFOS));
        assertEquals(1, picked.length());
        assertEquals("33", picked.getJSONObject(0).getString("gid"));
    }

    /** The row of the tree node with this id, or -1. */
    private static int position(ListView nodes, long id) {
        // The adapter is null until the tree has loaded, so returning -1 keeps the waits polling.
        if (nodes.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < nodes.getAdapter().getCount(); i++) {
            // Departments and users are both matched by getId, so 21 finds Maths and 602 finds
            // tom.
            if (((Node) nodes.getAdapter().getItem(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static View row(ListView rows, int position) {
        // A fresh row view is built from the adapter each time, with no recycled view, and it is
        // used both for reading text and for passing to performItemClick.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String name(ListView rows, int position) {
        // The name is read from the row's tv_name view.
        return ((TextView) row(rows, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
