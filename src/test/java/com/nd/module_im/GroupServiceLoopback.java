package com.nd.module_im;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.rules.ExternalResource;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import servers.RestServer;

/** The IM group service on the loopback RestServer for one test, keeping the groups of the user (uid 0 when nobody is signed in). */
public class GroupServiceLoopback extends ExternalResource {
    public static final String BASE = "/group/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = RestServer.start();
        // Points the group SDK at the loopback; after() unbinds it again.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(BASE));
        // Clears the cached groups so those of an earlier test don't show.
        MyGroups.getInstance().clear();
    }

    @Override
    protected void after() {
        // the groups and members kept in the contact database outlive the test otherwise
        try {
            // Clean-up order: database rows, then the group cache, then the base URL, and the
            // server last.
            DbUtils db = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
            db.deleteAll(GroupRecord.class);
            db.deleteAll(GroupMember.class);
        } catch (DbException e) {
            // DbException is checked and after() cannot throw it.
            throw new IllegalStateException(e);
        }
        MyGroups.getInstance().clear();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        mServer.stop();
    }

    /** The group service's loopback server. */
    public RestServer server() {
        return mServer;
    }

    /** Keeps the user's group gid (conversation "conv{gid}", number "G{gid}", anyone may invite) with the user's role id in it. */
    public void group(long gid, String name, int roleId) {
        ObjectNode group = mMapper.createObjectNode().put("gid", gid)
                .put("convid", "conv" + gid).put("groupNumber", "G" + gid).put("groupName", name).put("roleID", roleId);
        // the profile the group service sends with a group: anyone may invite
        group.putObject("groupDetail").put("invite_policy", false);
        // Kept under the current user's uri, so a group added before sign-in belongs to uid 0.
        // Putting the same gid again replaces the group.
        mServer.store().put(BASE + "/users/" + IMSDKGlobalVariable.getCurrentUri() + "/groups", String.valueOf(gid), group);
    }

    /** Keeps a member of the group with this role id. */
    public void member(long gid, String uri, int roleId) {
        // create makes a new record on every call, so the same uri twice gives two member records.
        mServer.store().create(BASE + "/groups/" + gid + "/members", mMapper.createObjectNode()
                .put("gid", gid).put("uri", uri).put("role_id", roleId));
    }

    /** Keeps a role of the group; the service gives the owner's role every right. */
    public void role(long gid, int id, String name, boolean owner) {
        // Every allow_ right equals owner, so a non-owner role has none.
        mServer.store().put(BASE + "/groups/" + gid + "/roles", String.valueOf(id), mMapper.createObjectNode()
                .put("id", id).put("name", name).put("owner", owner).put("allow_edit_info", owner)
                .put("allow_invite", owner).put("allow_grant_role", owner).put("allow_set_request_policy", owner)
                .put("allow_delete_group_ad", owner).put("allow_operate_group_ad", owner));
    }
}
