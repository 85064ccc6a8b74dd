package com.nd.android.mycontact.common;

import android.widget.ListView;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.tree.node.Node;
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
        forgetSortOrder();
        mOrg = OrgLoopback.start();
        mOrg.user("ann", "Ann", "{\"org_id\":9}");
        mOrg.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mOrg.add(9, "children", "{\"node_id\":23,\"parent_id\":9,\"node_name\":\"Art\"}");
        mOrg.add(9, "children", "{\"node_id\":22,\"parent_id\":9,\"node_name\":\"Physics\"}");
        mOrg.add(9, "users", "{\"user_id\":701,\"nick_name\":\"Carol\",\"ext_info\":{\"seq\":2}}");
        mOrg.add(9, "users", "{\"user_id\":702,\"nick_name\":\"Dan\"}");
        mOrg.add(9, "users", "{\"user_id\":703,\"nick_name\":\"Bob\",\"ext_info\":{\"seq\":10}}");
        mOrg.add(9, "users", "{\"user_id\":704,\"nick_name\":\"Eve\",\"ext_info\":{\"seq\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        mOrg.stop();
        forgetSortOrder();
    }

    @Test
    public void treeFollowsTheOrganisationsSortOrder() throws Exception {
        organisation("{\\\"user_sort_infos\\\":[{\\\"key\\\":\\\"seq\\\"}],"
                + "\\\"node_sort_infos\\\":[{\\\"key\\\":\\\"node_id\\\",\\\"order\\\":\\\"desc\\\"}]}");
        // users by seq as numbers (10 after 2), the one without seq last; departments by id, highest first
        assertEquals(Arrays.asList("School", "Art", "Physics", "Maths", "Eve", "Carol", "Bob", "Dan"), openTree());

        // a strategy that is no JSON: departments by name
        forgetSortOrder();
        organisation("not json");
        assertEquals(Arrays.asList("School", "Art", "Maths", "Physics", "Carol", "Dan", "Bob", "Eve"), openTree());
    }

    private void organisation(String seqStrategy) throws Exception {
        mOrg.server.store().put(UcSignIn.BASE_PATH + "/organizations", "9", OrgLoopback.json(
                "{\"org_id\":9,\"org_name\":\"School\",\"org_exinfo\":{\"seq_strategy\":\"" + seqStrategy + "\"}}"));
        UCManager.getInstance().logout();
        assertEquals(Sync.STATUS_DONE, mOrg.signIn("ann"));
    }

    /** Opens the org tree picker as chose_org_groups does; answers the names of its rows. */
    private static List<String> openTree() throws Exception {
        CheckContactActivity picker = ChoseGroupsPageTest.open("cmp://com.nd.social.im/chose_org_groups?title=Range",
                CheckContactActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contacts);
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
        lastUpdate.setLong(null, 0);
        Field kept = OrgTreeSortUtil.class.getDeclaredField("sSortInfos");
        kept.setAccessible(true);
        kept.set(null, null);
    }
}
