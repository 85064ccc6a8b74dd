/*
 * Checks, against a loopback organisation server, that the org tree picker orders its rows by the
 * organisation's sort strategy. setUp fills organisation 9 (signed-in user ann) with three
 * departments and four users whose seq values and full names disagree, so each ordering yields a
 * distinct list. Each test stores the organisation with a strategy through organisation(), which
 * signs ann in again, then opens the tree and reads its row names. forgetSortOrder runs before the
 * data is built and after each test, so an order kept from an earlier tree cannot decide the
 * result.
 */
package com.nd.android.mycontact.common;

import android.widget.ListView;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.presenter.impl.OrgTreePresenter;
import com.nd.android.mycontact.tree.node.Node;
import com.nd.android.mycontact.view.SelUsersOrgTreeView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.ChoseGroupsPageTest;
import com.nd.module_im.search_v2.activity.CheckContactActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Screen;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;
import servers.UcSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The org tree picker (from chose_org_groups) lists departments and users in the order the
 * organisation's "seq_strategy" sets; without a readable one, by name.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeSortOrderTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private OrgLoopback mOrg;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that this test's tree reads its own strategy rather than one kept from
        // an earlier tree.
        forgetSortOrder();
        mOrg = OrgLoopback.start();
        mOrg.user("ann", "Ann", "{\"org_id\":9}");
        mOrg.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mOrg.add(9, "children", "{\"node_id\":23,\"parent_id\":9,\"node_name\":\"Art\"}");
        mOrg.add(9, "children", "{\"node_id\":22,\"parent_id\":9,\"node_name\":\"Physics\"}");
        // Seq values 2, none, 10 and 1 against full names carol, dan, bob, eve: by seq as numbers
        // this gives Eve, Carol, Bob, Dan; by seq as text, Bob ("10") would come before Carol
        // ("2"); by name it gives Bob, Carol, Dan, Eve.
        mOrg.add(9, "users", "{\"user_id\":701,\"nick_name\":\"Carol\",\"ext_info\":{\"seq\":2,\"real_name_full\":\"carol\"}}");
        mOrg.add(9, "users", "{\"user_id\":702,\"nick_name\":\"Dan\",\"ext_info\":{\"real_name_full\":\"dan\"}}");
        mOrg.add(9, "users", "{\"user_id\":703,\"nick_name\":\"Bob\",\"ext_info\":{\"seq\":10,\"real_name_full\":\"bob\"}}");
        mOrg.add(9, "users", "{\"user_id\":704,\"nick_name\":\"Eve\",\"ext_info\":{\"seq\":1,\"real_name_full\":\"eve\"}}");
    }

    @After
    public void tearDown() throws Exception {
        mOrg.stop();
        forgetSortOrder();
    }

    @Test
    public void treeFollowsTheOrganisationsSortOrder() throws Exception {
        // The strategy is placed inside a JSON string value in organisation(), so its quotes are
        // escaped for that string as well: each \\\" here becomes \" in the stored JSON.
        organisation("{\\\"user_sort_infos\\\":[{\\\"key\\\":\\\"seq\\\"}],"
                + "\\\"node_sort_infos\\\":[{\\\"key\\\":\\\"node_id\\\",\\\"order\\\":\\\"desc\\\"}]}");
        // users by seq as numbers (10 after 2), the one without seq last; departments by id, highest first
        assertEquals(Arrays.asList("School", "Art", "Physics", "Maths", "Eve", "Carol", "Bob", "Dan"), openTree());

        // a strategy that is no JSON: departments by name, users by their full name (ext info real_name_full)
        forgetSortOrder();
        // The kept order was cleared just above, so this tree reads this strategy and not the one
        // used by the first tree.
        organisation("not json");
        assertEquals(Arrays.asList("School", "Art", "Maths", "Physics", "Bob", "Carol", "Dan", "Eve"), openTree());
    }

    @Test
    public void treeOpensTheNodeGivenForTheStart() throws Exception {
        // Node 9 and node 22 are stored directly, and node 22 gets user Fay, so opening at node 22
        // adds one row to the eight rows of the unopened tree.
        mOrg.server.store().put("/org/nodes", "9", OrgLoopback.json("{\"node_id\":9,\"node_name\":\"School\"}"));
        mOrg.server.store().put("/org/nodes", "22", OrgLoopback.json("{\"node_id\":22,\"parent_id\":9,\"node_name\":\"Physics\"}"));
        mOrg.add(22, "users", "{\"user_id\":705,\"nick_name\":\"Fay\"}");
        organisation("not json");
        SelNodesActivity tree = Robolectric.buildActivity(SelNodesActivity.class).setup().get();
        ListView nodes = tree.findViewById(R.id.id_tree);
        // Eight rows: School, its three departments and its four users.
        Screen.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 8);

        // The last argument, 22, names Physics as the node to start at; loading it adds its user
        // Fay as a ninth row.
        new OrgTreePresenter((SelUsersOrgTreeView) tree.findViewById(R.id.middle_view), -1L, null, 22L).loadOrgTree();
        Screen.waitFor(() -> nodes.getAdapter().getCount() == 9);
        // In name order, Physics is row 3 (School, Art, Maths, Physics), so its child Fay lands at
        // row 4, ahead of School's users.
        assertEquals("Fay", ((Node) nodes.getAdapter().getItem(4)).getName());
    }

    private void organisation(String seqStrategy) throws Exception {
        mOrg.server.store().put(UcSignIn.BASE_PATH + "/organizations", "9", OrgLoopback.json(
                "{\"org_id\":9,\"org_name\":\"School\",\"org_exinfo\":{\"seq_strategy\":\"" + seqStrategy + "\"}}"));
        // Logging out and signing in again makes the sign-in sync read the organisation just
        // stored; the sync has to finish with STATUS_DONE.
        UCManager.getInstance().logout();
        assertEquals(Sync.STATUS_DONE, mOrg.signIn("ann"));
    }

    /** Opens the org tree picker as chose_org_groups does; answers the names of its rows. */
    private static List<String> openTree() throws Exception {
        CheckContactActivity picker = ChoseGroupsPageTest.open("cmp://com.nd.social.im/chose_org_groups?title=Range",
                CheckContactActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contacts);
        // Row 1 of the picker's list is clicked; the activity it starts for a result carries the
        // intent that the tree is built from.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ShadowActivity.IntentForResult opened = shadowOf(picker).getNextStartedActivityForResult();
        SelNodesActivity tree = Robolectric.buildActivity(SelNodesActivity.class, opened.intent).setup().get();
        ListView nodes = tree.findViewById(R.id.id_tree);
        Screen.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() == 8);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < nodes.getAdapter().getCount(); i++) {
            names.add(((Node) nodes.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The sort order is kept, and read again at most every five minutes: make the next tree read it. */
    private static void forgetSortOrder() throws Exception {
        Field lastUpdate = OrgTreeSortUtil.class.getDeclaredField("sLastUpdateTime");
        lastUpdate.setAccessible(true);
        // Both fields are static, so null is passed as the object; a time of 0 and no kept infos
        // make the next tree read the strategy again.
        lastUpdate.setLong(null, 0);
        Field kept = OrgTreeSortUtil.class.getDeclaredField("sSortInfos");
        kept.setAccessible(true);
        kept.set(null, null);
    }
}
