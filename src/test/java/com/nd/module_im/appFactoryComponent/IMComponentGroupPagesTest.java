/*
 * Drives the IM component's group pages through the app factory's cmp page URLs under Robolectric,
 * against groups seeded in the loopback group service before each test. goPage only records the
 * started intent; next pops that intent and checks its target class, and the test then builds the
 * activity from it, so every page here is opened in that order. The first test goes from the group
 * list to a group's settings page and then tries two bad gids. The second feeds a member chooser's
 * result into a settings page and looks for the grant request on the loopback server.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.group.activity.GroupListActivity;
import com.nd.module_im.group.activity.GroupMembersChooseActivity;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingBurnMsgActivity;
import com.nd.module_im.group.setting.activity.impl.GroupSettingNormalActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static com.nd.module_im.appFactoryComponent.IMComponentOrgTreeTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM component's group pages: the user's groups (group_list) and a group's detail
 * (group_detail?gid=, the group's settings page), over the groups kept by the loopback group service.
 */
@RunWith(RobolectricTestRunner.class)
public class IMComponentGroupPagesTest {
    /**
     * As a rule the loopback is started before setUp runs and shut after each test, so setUp can
     * seed it.
     */
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        // Only group 2 gets members, which is why the list expects "Teachers (3)" and "(0)" for
        // the others; "_staff" starts with no letter and so tests the "#" header.
        mGroups.group(1, "Class 1", 3);
        mGroups.group(2, "Teachers", 3);
        mGroups.group(3, "_staff", 3);
        for (String uri : new String[]{"1001", "1002", "1003"}) {
            mGroups.member(2, uri, 3);
        }
    }

    @Test
    public void groupListOpensTheDetailOfAGroupAndAnUnknownGroupIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppFactory.instance().isValidPageUrl("cmp://com.nd.social.im/group_list"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/group_list");
        Activity list = Robolectric.buildActivity(GroupListActivity.class, next(app, GroupListActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The list is taken as the third child of the content's root layout, so a change in that
        // layout's child order breaks this lookup.
        ListView groups = (ListView) root.getChildAt(2);
        // Rows load asynchronously; await polls until all three seeded groups are shown.
        await(() -> groups.getCount() == 3);
        // pinyin order, a section header on the first group of a letter, "#" for other first characters
        assertRow(groups, 0, "C", "Class 1 (0)");
        assertRow(groups, 1, "T", "Teachers (3)");
        assertRow(groups, 2, "#", "_staff (0)");

        // Position 1 is "Teachers", gid 2, by the order checked above; the detail intent is
        // started from the list activity, so next reads it from list, not from app.
        groups.performItemClick(null, 1, 1);
        Activity detail = Robolectric.buildActivity(GroupSettingNormalActivity.class, next(list, GroupSettingNormalActivity.class)).setup().get();
        // "3 members" shows once group 2's three seeded members have loaded.
        await(() -> Screen.text(detail).contains("3 members"));
        String rows = Screen.text(detail);
        assertTrue(rows, rows.contains("Group number\n  TextView: G2"));
        assertTrue(rows, rows.contains("Group name\n  TextView: Teachers"));

        // a group the user does not have, a gid that is no number
        for (String gid : new String[]{"99", "abc"}) {
            AppFactory.instance().goPage(app, "cmp://com.nd.social.im/group_detail?gid=" + gid);
            Activity unknown = Robolectric.buildActivity(GroupSettingNormalActivity.class, next(app, GroupSettingNormalActivity.class)).setup().get();
            // For each bad gid the settings page is expected to finish itself and toast, whether
            // the group is unknown (99) or the gid cannot be parsed ("abc").
            await(unknown::isFinishing);
            assertEquals("This group was not found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRowGetsTheResultOfThePageItOpened() throws Exception {
        // The burn-message settings page is opened directly, with the group id as a long extra,
        // not through a page URL.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupSettingBurnMsgActivity.class)
                .putExtra(GroupSettingBaseActivity.KEY_GROUP_ID, 2L);
        Activity settings = Robolectric.buildActivity(GroupSettingBurnMsgActivity.class, open).setup().get();
        await(() -> Screen.text(settings).contains("3 members"));
        // the role row's member chooser answers with two members for role 4: the role list row grants it
        Intent choose = new Intent(settings, GroupMembersChooseActivity.class);
        settings.startActivityForResult(choose, 10001);
        // receiveResult answers the request started with choose, so the page gets request code
        // 10001 with role 4 and members 1001 and 1002.
        shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("role_id", 4)
                .putStringArrayListExtra("select_group_members", new ArrayList<>(Arrays.asList("1001", "1002"))));
        // The grant is seen only on the loopback server, as a request on group 2's grant path
        // whose body names 1002.
        await(() -> mGroups.server().requests().stream()
                .anyMatch(r -> r.path().endsWith("/groups/2/roles/actions/grant") && r.body().contains("1002")));
    }

    private static void assertRow(ListView list, int position, String header, String name) throws Exception {
        // A fresh row is built from the adapter with no view to reuse; its name may fill in later,
        // so it is awaited before the header is read.
        View row = list.getAdapter().getView(position, null, list);
        await(() -> name.contentEquals(((TextView) row.findViewById(R.id.group_name)).getText()));
        assertEquals(header, ((TextView) row.findViewById(R.id.header_text)).getText().toString());
    }

    private static Intent next(android.content.Context context, Class<?> expected) {
        // Any context that is not an Activity is cast to Application; getNextStartedActivity pops
        // the intent, and if none was started, started is null and the test fails on getComponent.
        Intent started = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf((Application) context).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }
}
