/*
 * Drives the group search page under Robolectric against a loopback group service and checks it in
 * two modes. setUp stores three of the user's own groups and two recommended groups on the
 * loopback server. The test first opens the page with the "interest" extra, reads its rows through
 * the adapter, opens a recommended group's detail page and joins the group. It then opens the page
 * without the extra, searches the user's groups by keyword, opens an own group's detail page and
 * starts its chat. The helpers find views by child index under android.R.id.content, so reordering
 * those layouts breaks them.
 */
package com.nd.module_im.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.activity.SearchGroupsActivity;
import com.nd.module_im.group.adapter.BaseGroupAdapter;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding groups (the page the full-group dialog of join_group_chat opens, "page" = "interest"):
 * the interest groups offered, and the user's groups found by a keyword; a row opens the group's
 * detail page, which joins a recommended group or opens the chat of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupsPageTest {
    /**
     * One mapper serves two jobs: building the group records and parsing the JSON literals used as
     * store entries.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Loopback group service whose store is both seeded here and read back by the assertions.
     */
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() throws Exception {
        // Only gid 41 carries a member count and an introduction, which is why only the "Maths
        // club" search row later shows three parts.
        group(41, "Maths club", "{\"member_num\":12,\"introduction\":\"Puzzles on Fridays\"}");
        group(42, "Art club", "{}");
        group(43, "Parents", "{}");
        // Called only after the three groups are on the loopback server and before any page opens.
        _IMManager.instance.getMyGroups().getAllGroupDb();
        // Points the recommend endpoint at the loopback server's "/recommend" path, which is where
        // the two records below are created.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, mGroups.server().url("/recommend"));
        mGroups.server().store().create("/recommend/groups", json("{\"rid\":5,\"gid\":77,\"gno\":7700,\"gname\":\"Chess club\",\"member_num\":30}"));
        // gid 41 is also one of the user's own groups, so the recommendations mix a group the user
        // already has (Maths club) with one the user lacks (Chess club, gid 77).
        mGroups.server().store().create("/recommend/groups", json("{\"rid\":6,\"gid\":41,\"gno\":4100,\"gname\":\"Maths club\",\"member_num\":12}"));
    }

    @After
    public void tearDown() {
        // Binds the recommend URL back to null so the loopback address is not left bound after
        // this test.
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, null);
    }

    @Test
    public void interestGroupsAndFoundGroupsOpenTheirDetail() throws Exception {
        // the interest groups offered; a recommended group not the user's is joined
        SearchGroupsActivity interest = open("interest");
        // The list is the fourth child (index 3) of the page's root layout.
        RecyclerView list = list(interest);
        // Rows load asynchronously, so the test polls until the adapter exists and holds both
        // recommended groups.
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The rows appear in the order the two records were created, and each shows the name and
        // member count from the recommend record.
        assertEquals(Arrays.asList("Chess club | 30 members", "Maths club | 12 members"), rows(list));
        // Row 0 is Chess club (gid 77), which is not among the user's groups, so its detail page
        // offers joining.
        Activity chess = detail(interest, list, 0);
        Button join = button(chess);
        Screen.waitFor(() -> join.getVisibility() == View.VISIBLE);
        assertEquals("Join the group", join.getText().toString());
        // Puts a record for gid 77, with conversation id "conv77", under the service's groups path
        // before the join is clicked.
        mGroups.server().store().put(GroupServiceLoopback.BASE + "/groups", "77", json("{\"gid\":77,\"convid\":\"conv77\",\"groupName\":\"Chess club\"}"));
        join.performClick();
        // String.valueOf turns a missing toast into "null", so the poll does not throw while no
        // toast has shown yet.
        Screen.waitFor(() -> "You joined the group".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the user's groups holding "club" (the one joined among them), the keyword marked; the own group's detail opens its chat
        SearchGroupsActivity search = open(null);
        RecyclerView found = list(search);
        type(search, "club");
        // Three of the user's groups now contain "club": Maths (41), Art (42), and Chess (77)
        // after the join above.
        Screen.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 3);
        // Art's empty detail "{}" yields a name-only row, because rows() skips hidden or empty
        // count and introduction texts.
        assertEquals(Arrays.asList("Maths club | 12 members | Puzzles on Fridays", "Art club", "Chess club"), rows(found));
        Activity maths = detail(search, found, 0);
        Button chat = button(maths);
        Screen.waitFor(() -> chat.getVisibility() == View.VISIBLE);
        // group() sets groupNumber to "G" + gid, so gid 41 shows "G41" in the detail root's child
        // at index 1.
        assertEquals("Group number G41", text(maths, 1));
        assertEquals("Start chatting", chat.getText().toString());
        chat.performClick();
        // Robolectric only records the started intent, so the chat page is checked by its target
        // class name.
        Intent opened = shadowOf(maths).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());

        // no group has the keyword
        type(search, "zzz");
        // The same RecyclerView is reused, and its adapter is already set from the first search.
        Screen.waitFor(() -> found.getAdapter().getItemCount() == 0);
        // The empty message is the third child (index 2) of the list's parent layout.
        assertEquals("No group has this name or number", ((TextView) ((ViewGroup) list(search).getParent()).getChildAt(2)).getText().toString());
    }

    /**
     * Stores one of the user's groups on the loopback server, keyed by gid under the current
     * user's groups path. The group gets convid "conv" + gid, groupNumber "G" + gid and roleID 3,
     * with invite_policy false added to the parsed detail. For example, group(42, "Art club",
     * "{}") gives convid "conv42", number "G42" and groupDetail {"invite_policy":false}.
     */
    private void group(long gid, String name, String detail) throws Exception {
        ObjectNode group = MAPPER.createObjectNode().put("gid", gid).put("convid", "conv" + gid)
                .put("groupNumber", "G" + gid).put("groupName", name).put("roleID", 3);
        // The detail text must be a JSON object, or the cast throws.
        ObjectNode groupDetail = (ObjectNode) MAPPER.readTree(detail);
        groupDetail.put("invite_policy", false);
        group.set("groupDetail", groupDetail);
        mGroups.server().store().put(GroupServiceLoopback.BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/groups",
                String.valueOf(gid), group);
    }

    /**
     * Throws ClassCastException for JSON that is not an object, such as an array.
     */
    private static ObjectNode json(String text) throws Exception {
        return (ObjectNode) MAPPER.readTree(text);
    }

    /** Opens the page as the full-group dialog does. */
    private static SearchGroupsActivity open(String page) {
        // The throwaway Activity is never set up; it only supplies a context for the explicit
        // intent.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), SearchGroupsActivity.class);
        if (page != null) {
            intent.putExtra("page", page);
        }
        // setup() runs create, start and resume, so the page is fully shown when returned.
        return Robolectric.buildActivity(SearchGroupsActivity.class, intent).setup().get();
    }

    private static ViewGroup root(Activity activity) {
        // The single child of the content frame is the root of the inflated layout.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static RecyclerView list(Activity page) {
        return (RecyclerView) root(page).getChildAt(3);
    }

    private static void type(Activity page, String keyword) {
        // The search box is the root's second child (index 1).
        EditText box = (EditText) root(page).getChildAt(1);
        box.setText(keyword);
        // Fires the editor action the way the keyboard's search key would, which runs the search
        // for the text just set.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    @SuppressWarnings("unchecked")
    private static BaseGroupAdapter.GroupItemViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<BaseGroupAdapter.GroupItemViewHolder> adapter = list.getAdapter();
        BaseGroupAdapter.GroupItemViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Each row's visible texts, joined by " | ". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            BaseGroupAdapter.GroupItemViewHolder holder = bind(list, i);
            // Each row starts with the name; for example, Maths club becomes "Maths club | 12
            // members | Puzzles on Fridays".
            StringBuilder row = new StringBuilder(holder.nameText.getText());
            for (TextView text : new TextView[]{holder.memberCountText, holder.introductionText}) {
                if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                    row.append(" | ").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps the row; answers the detail page it opens. */
    private static Activity detail(Activity page, RecyclerView list, int position) {
        // The click goes to the freshly bound holder's item view, whose click listener is the one
        // set during binding.
        bind(list, position).itemView.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchGroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail page is built by hand from the recorded intent, because Robolectric does not
        // launch it.
        return Robolectric.buildActivity(SearchGroupDetailActivity.class, intent).setup().get();
    }

    private static Button button(Activity detail) {
        // The join or chat button is the root's fifth child (index 4), and that root is cast to
        // LinearLayout.
        return (Button) ((LinearLayout) root(detail)).getChildAt(4);
    }

    private static String text(Activity detail, int index) {
        // Reads the text of the detail root's child at the given index, for example index 1 for
        // the group number.
        return ((TextView) root(detail).getChildAt(index)).getText().toString();
    }
}
