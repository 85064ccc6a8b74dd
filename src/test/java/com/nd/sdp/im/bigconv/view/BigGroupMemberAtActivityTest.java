/*
 * Opens BigGroupMemberAtActivity for group 7 as a chat screen would, with the group API's base URL
 * bound to a local server. setUp seeds that server with three members, 1001 to 1003. Each test
 * asks startActivity for the launch intent from a plain Activity, then builds the screen from that
 * intent, since Robolectric only records the start. tearDown empties the member and group tables,
 * clears MyGroups and the current uid, and unbinds the URL, so each test starts from an empty
 * cache and the anonymous uid.
 */
package com.nd.sdp.im.bigconv.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing members of a big group to mention, from the group's members the IM core keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class BigGroupMemberAtActivityTest {

    /**
     * Group API prefix. Members are seeded at BASE + "/groups/7/members" and read from there by
     * the screen.
     */
    private static final String BASE = "/group/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Bound before seeding, so the screen's requests reach this server.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(BASE));
        for (String uri : new String[]{"1001", "1002", "1003"}) {
            mServer.store().create(BASE + "/groups/7/members", mMapper.createObjectNode()
                    .put("gid", 7).put("uri", uri).put("role_id", 3));
        }
    }

    @After
    public void tearDown() throws Exception {
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(GroupMember.class);
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(GroupRecord.class);
        MyGroups.getInstance().clear();
        IMSDKGlobalVariable.setUid(0);
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        Loopback.stop(mServer);
    }

    @Test
    public void theMembersChosenComeBackAsTheResult() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BigGroupMemberAtActivity.startActivity(chat, 7, 3001);
        // The start only records an intent for a result, and that intent carries what the screen
        // needs.
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        final Activity screen = Robolectric.buildActivity(BigGroupMemberAtActivity.class, intent).setup().get();
        Screen.waitFor(() -> Screen.text(screen).contains("1003"));
        // nothing chosen: finishing does nothing
        screen.findViewById(R.id.btn_finish_select).performClick();
        assertFalse(screen.isFinishing());

        ListView list = (ListView) screen.findViewById(R.id.group_member_base_list);
        // Taps rows 0, 2, 1 and then 1 again; the second tap on row 1 undoes the first. That
        // leaves 1001 and 1003, which is both the tap order and the list order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        screen.findViewById(R.id.btn_finish_select).performClick();
        assertTrue(screen.isFinishing());
        // The chosen uris come back in the result intent's string list extra, under the screen's
        // result key.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("[1001, 1003]", shadowOf(screen).getResultIntent()
                .getStringArrayListExtra(BigGroupMemberAtActivity.RESULT_PARAM_SELECT_GROUP_MEMBERS).toString());
    }

    @Test
    public void theCurrentUserIsLeftOutAndNoMemberComesTwice() throws Exception {
        // 1002 is one of the seeded members and becomes the current user, so the list should show
        // only 1001 and 1003.
        IMSDKGlobalVariable.setUid(1002);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BigGroupMemberAtActivity.startActivity(chat, 7, 3001);
        final Activity screen = Robolectric.buildActivity(BigGroupMemberAtActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        Screen.waitFor(() -> Screen.text(screen).contains("1003"));
        // the end of the list is in sight, so the next page is asked for
        Screen.follow(screen, 1000);
        ListView list = (ListView) screen.findViewById(R.id.group_member_base_list);
        // Even after the next page is asked for, two rows remain: the current user is not added
        // and no member is listed twice.
        assertEquals(2, list.getAdapter().getCount());
    }
}
