package com.nd.module_im;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.PartsLoopback;

import org.junit.rules.ExternalResource;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.IMLogin;
import servers.RestServer;
import servers.UcSignIn;

/**
 * Users of the UC stand-in with every part's stand-in (PartsLoopback) for one test: signIn signs
 * one in through the login event (IM started); after the test the user is signed out.
 */
public class IMUsers extends ExternalResource {

    private RestServer mServer;
    private boolean mSignedIn;

    @Override
    protected void before() throws Throwable {
        // Clears cached contacts before the servers start, so an earlier test's users don't show.
        ContactCacheManager.getInstance().clear();
        mServer = PartsLoopback.start();
    }

    public RestServer server() {
        return mServer;
    }

    /** Registers a user (password "pw") with this nick name; answers the user's id. */
    public String signUp(String name, String nickName) {
        // create assigns the id that is returned.
        return mServer.store().create(UcSignIn.BASE_PATH + "/users", new ObjectMapper().createObjectNode()
                .put("login_name", name).put("password", "pw").put("nick_name", nickName)).get("id").asText();
    }

    /** Keeps the owner's group on the group service stand-in (conversation "conv{gid}", roles Owner 1 and Member 2). */
    public void group(long gid, String name, String owner) {
        ObjectMapper mapper = new ObjectMapper();
        String group = PartsLoopback.GROUP + "/groups/" + gid;
        // Writes the group, its two roles, the owner as a member with role 1, and the owner's own
        // list entry.
        mServer.store().put(PartsLoopback.GROUP + "/groups", String.valueOf(gid), mapper.createObjectNode().put("gid", gid)
                .put("convid", "conv" + gid).put("groupName", name));
        mServer.store().put(group + "/roles", "1", mapper.createObjectNode().put("name", "Owner").put("owner", true));
        mServer.store().put(group + "/roles", "2", mapper.createObjectNode().put("name", "Member").put("owner", false));
        mServer.store().put(group + "/members", owner, mapper.createObjectNode().put("gid", gid).put("uri", owner).put("role_id", 1));
        // The owner's list entry is the group record with roleID 1 (Owner) put on it.
        mServer.store().put(PartsLoopback.GROUP + "/users/" + owner + "/groups", String.valueOf(gid),
                mServer.store().get(PartsLoopback.GROUP + "/groups", String.valueOf(gid)).put("roleID", 1));
    }

    /** Signs the user in through the login event, IM started and its missed messages fetched. */
    public void signIn(String name) throws Exception {
        Loopback.signIn(name);
        // Set before the wait for missed messages, so the user is still signed out in after() if
        // that wait fails.
        mSignedIn = true;
        IMLogin.awaitMissedMessages();
    }

    /** Signs the user out (logout event), with what IM kept of them. */
    public void signOut() throws Exception {
        // Signing out when not signed in, or a second time, does nothing.
        if (!mSignedIn) {
            return;
        }
        mSignedIn = false;
        // The friend records are deleted before IM is left.
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(FriendRecord.class);
        IMLogin.leave();
    }

    @Override
    protected void after() {
        try {
            // Signs out while the servers still run; they are stopped only afterwards.
            signOut();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PartsLoopback.stop(mServer);
    }
}
