/*
 * Seeds two groups with roles and members in the group service rule, then asks the IM page methods
 * about the user's groups through a page's native bridge and checks each JSON answer. setUp fills
 * the same rule object that the answers are read from. The answers cover group counts by role,
 * group info, member permissions and a conversation. call turns every answer string into a
 * JSONObject.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.smartcan.appfactory.script.webkit.WebPageViews;
import com.nd.smartcan.webview.WebContainerDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A web page asks the IM page modules (registered by IMComponent) about the user's groups kept by the loopback group service. */
@RunWith(RobolectricTestRunner.class)
public class ImJsModulesTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        // the user owns group 11 and is a plain member of group 12 (gids no other test keeps members of)
        mGroups.group(11, "Class 1", 1);
        // With the roles set up below, 1 names Owner and 3 names Member, which is how the user
        // owns group 11 and is a plain member of 12.
        mGroups.group(12, "Teachers", 3);
        String[] names = {"Owner", "Admin", "Member"};
        // Both groups get the same three roles, ids 1 to 3 named through names[id - 1] (1 Owner, 2
        // Admin, 3 Member), and only role 1 is given true as the last argument.
        for (long gid = 11; gid <= 12; gid++) {
            for (int id = 1; id <= 3; id++) {
                mGroups.role(gid, id, names[id - 1], id == 1);
            }
        }
        // Group 12 gets two other members, 1001 with role 2 (Admin) and 1002 with role 3 (Member);
        // group 11 gets none.
        mGroups.member(12, "1001", 2);
        mGroups.member(12, "1002", 3);
    }

    @Test
    public void aPageAsksAboutGroupsRolesAndConversations() throws Exception {
        WebContainerDelegate.NativeBridge bridge = WebPageViews.bridge(WebPageViews.open("http://127.0.0.1:9/im.html"));

        assertEquals(2, call(bridge, "sdp.im.getGroupWithPrivilegeCount", "getGroupWithPrivilegeCount", "{\"role\":0}").getInt("count"));
        assertEquals(1, call(bridge, "sdp.im.getGroupWithPrivilegeCount", "getGroupWithPrivilegeCount", "{\"role\":1}").getInt("count"));
        assertEquals(1, call(bridge, "sdp.im.getGroupWithPrivilegeCount", "getGroupWithPrivilegeCount", "{\"role\":2}").getInt("count"));

        JSONObject teachers = call(bridge, "sdp.im.getGroupInfo", "getGroupInfo", "{\"gid\":\"12\"}");
        assertEquals("Teachers", teachers.getString("name"));
        assertEquals("G12", teachers.getString("groupNumber"));
        assertEquals("conv12", teachers.getString("convId"));
        // Gid 99 was never seeded, so the answer carries an error message in place of group
        // fields.
        assertEquals("group not found", call(bridge, "sdp.im.getGroupInfo", "getGroupInfo", "{\"gid\":\"99\"}").getString("message"));

        JSONObject admin = call(bridge, "sdp.im.getGroupMemberPermission", "getGroupMemberPermission", "{\"gid\":\"12\",\"uid\":\"1001\"}");
        assertEquals("Admin", admin.getString("roleName"));
        assertTrue(admin.getBoolean("admin"));
        assertFalse(admin.getBoolean("owner"));
        // With no uid, the permission asked for is the signed-in user's own, and that user holds
        // role 1 in group 11.
        JSONObject me = call(bridge, "sdp.im.getGroupMemberPermission", "getGroupMemberPermission", "{\"gid\":\"11\"}");
        assertTrue(me.getBoolean("owner"));
        // 1009 was never added to group 12, so the answer's result is false.
        assertFalse(call(bridge, "sdp.im.getGroupMemberPermission", "getGroupMemberPermission", "{\"gid\":\"12\",\"uid\":\"1009\"}")
                .getBoolean("result"));

        JSONObject conversation = call(bridge, "sdp.im.conversationInfo", "getConversationInfo", "{\"uid\":\"5001\"}");
        assertEquals("5001", conversation.getString("contactId"));
        assertEquals(0, conversation.getInt("unreadCount"));
    }

    /**
     * Passes the entry, the method and the JSON parameter string with callback id "c", then parses
     * the returned string; an answer that is not a JSON object throws and fails the test.
     */
    private static JSONObject call(WebContainerDelegate.NativeBridge bridge, String entry, String method, String param) throws Exception {
        return new JSONObject(bridge.invokeMethod(entry, method, param, "c"));
    }
}
