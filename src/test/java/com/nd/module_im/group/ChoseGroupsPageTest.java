/*
 * Drives the group picker against groups kept by the GroupServiceLoopback rule. setUp registers
 * three groups and the same three roles in each. open() starts the page for a result the way
 * another component would, and page() or allGroups() finds a tab's ListView among the pager's
 * children. The test picks rows, checks the limit toast and the checked states, and reads both
 * result forms from the result intent. RecentGroupsOrderTest reuses open() and page(), so changing
 * their signatures affects it too.
 */
package com.nd.module_im.group;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.views.SelGroupsMyGroupsView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONObject;
import nd.sdp.android.im.sdk._IMManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group picker (cmp://com.nd.social.im/chose_groups) over the groups kept by the loopback group service. */
@RunWith(RobolectricTestRunner.class)
public class ChoseGroupsPageTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        // the user is a member of 31 and 33 and an admin of 32
        mGroups.group(31, "Class 1", 3);
        // Group 32 gets 2, the Admin role id defined below; it is the only group the role=1 picker
        // lists later.
        mGroups.group(32, "Teachers", 2);
        mGroups.group(33, "Parents", 3);
        for (long gid = 31; gid <= 33; gid++) {
            // Every group gets the same three role ids; the boolean is true only for Owner.
            mGroups.role(gid, 1, "Owner", true);
            mGroups.role(gid, 2, "Admin", false);
            mGroups.role(gid, 3, "Member", false);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupsArePickedWithinTheLimitAndTheRole() throws Exception {
        // all groups, at most two
        SelGroupsActivity picker = open("cmp://com.nd.social.im/chose_groups?title=Share%20to&limitSize=2", SelGroupsActivity.class);
        // limitSize=2 in the address caps the picks at two.
        ListView all = allGroups(picker);
        Screen.waitFor(() -> all.getCount() == 3);
        // the groups listed are stored a moment later; the result names them from the stored ones
        Screen.waitFor(() -> {
            // getAllGroupDb may throw while the groups are still being stored. A throw counts as
            // "not ready yet" instead of failing the test.
            try {
                _IMManager.instance.getMyGroups().getAllGroupDb();
            } catch (Exception e) {
                return false;
            }
            // Group 33, the last one set up, being stored locally is taken as the sign that the
            // result can name all picks.
            return _IMManager.instance.getMyGroups().getLocalGroupByGid(33) != null;
        });
        // Rows 0 and 2 (Class 1 and Parents) are picked, then row 1 as a third. Row 1 is over the
        // limit, so it is refused with a toast and stays unchecked.
        all.performItemClick(null, 0, 0);
        all.performItemClick(null, 2, 2);
        all.performItemClick(null, 1, 1);
        assertEquals("You can select at most 2 groups", ShadowToast.getTextOfLatestToast());
        assertTrue(all.isItemChecked(0));
        assertFalse(all.isItemChecked(1));
        Button ok = picker.findViewById(com.nd.app.factory.gdzyxxtd.R.id.btn_ok);
        ok.performClick();
        // OK finishes the page with RESULT_OK and two result forms: a list of maps with gid and
        // name, and a JSON string whose "list" array holds gName entries. In both, Class 1 is
        // first and Parents second.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<HashMap<String, String>> picked = (List<HashMap<String, String>>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(SelGroupsActivity.KEY_RESULT_GINFO);
        assertEquals("Class 1", picked.get(0).get(SelGroupsActivity.KEY_RESULT_ITEM_GNAME));
        assertEquals("33", picked.get(1).get(SelGroupsActivity.KEY_RESULT_ITEM_GID));
        String maf = shadowOf(picker).getResultIntent().getStringExtra(SelGroupsActivity.KEY_RESULT_GINFO_MAF);
        assertEquals("Parents", new JSONObject(maf).getJSONArray("list").getJSONObject(1).getString("gName"));

        // one group the user administers: only Teachers, picked at once
        SelGroupsActivity admin = open("cmp://com.nd.social.im/chose_groups?role=1&limitSize=1", SelGroupsActivity.class);
        // With limitSize=1, a single tap finishes the page without OK; role=1 narrows the list to
        // Teachers.
        ListView mine = allGroups(admin);
        Screen.waitFor(() -> mine.getCount() == 1);
        // The adapter's items here are the group names themselves.
        assertEquals("Teachers", mine.getAdapter().getItem(0));
        mine.performItemClick(null, 0, 0);
        assertTrue(admin.isFinishing());
        List<HashMap<String, String>> one = (List<HashMap<String, String>>) shadowOf(admin).getResultIntent()
                .getSerializableExtra(SelGroupsActivity.KEY_RESULT_GINFO);
        assertEquals("32", one.get(0).get(SelGroupsActivity.KEY_RESULT_ITEM_GID));
    }

    /** Opens the page for a result as another component does; answers the page's activity (of this class). */
    public static <T extends Activity> T open(String url, Class<T> page) {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is started from caller with request code 7. Robolectric records it, and the
        // page activity is built from the recorded intent.
        AppFactory.instance().goPageForResult(new PageUri(url), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 7;
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Fails if the address resolves to a class other than the expected page.
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    /** The page of all the user's groups (the second tab). */
    public static ListView allGroups(Activity picker) {
        return page(picker, SelGroupsMyGroupsView.class);
    }

    /** The picker's page of this kind. */
    public static ListView page(Activity picker, Class<? extends ListView> kind) {
        // Only pages that are currently children of the pager are searched; if none is of the
        // kind, an AssertionError names it.
        ViewGroup pager = picker.findViewById(com.nd.app.factory.gdzyxxtd.R.id.vp_groups_style_2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (kind.isInstance(pager.getChildAt(i))) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }
}
