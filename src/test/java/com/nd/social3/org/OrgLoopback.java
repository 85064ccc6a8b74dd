package com.nd.social3.org;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social3.org.internal.di.OrgDagger;

import servers.RestServer;
import servers.UcSignIn;

/**
 * The loopback services with the organisation service's host in the settings ("OrgBaseUrl" =
 * /org), organisation 9 ("School") on the UC service, and the tree and sign-in helpers.
 */
public final class OrgLoopback {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public final RestServer server;

    private OrgLoopback(RestServer server) {
        this.server = server;
    }

    public static OrgLoopback start() throws Exception {
        RestServer server = Loopback.start();
        // The organisation service host resolves to the loopback only while this is bound; stop
        // clears it.
        GlobalHttpConfig.bindArgument("OrgBaseUrl", server.url("/org"));
        // Organisation 9 must exist on the UC service for users whose org_exinfo names org_id 9.
        server.store().put(UcSignIn.BASE_PATH + "/organizations", "9", json("{\"org_id\":9,\"org_name\":\"School\"}"));
        return new OrgLoopback(server);
    }

    public void stop() {
        UCManager.getInstance().logout();
        // the IM SDK keeps the signed-in uid until the components' logout event, which is not fired here
        IMSDKGlobalVariable.setUid(0);
        GlobalHttpConfig.bindArgument("OrgBaseUrl", null);
        Loopback.stop(server);
    }

    /** A UC user with password "pw"; answers its uid. */
    public long user(String login, String nick, String orgExInfo) throws Exception {
        // orgExInfo goes in as raw JSON and must be a valid object; login and nick are placed
        // inside quotes, so they must hold none.
        ObjectNode user = server.store().create(UcSignIn.BASE_PATH + "/users", json("{\"login_name\":\"" + login
                + "\",\"password\":\"pw\",\"nick_name\":\"" + nick + "\",\"org_exinfo\":" + orgExInfo + "}"));
        return user.get("id").asLong();
    }

    /** Adds an item (a child node or a user) to a node's list ("children" or "users"). */
    public void add(long nodeId, String list, String item) throws Exception {
        server.store().create("/org/nodes/" + nodeId + "/" + list, json(item));
    }

    /** Signs the user in as the program does (the components' login event, which syncs the tree); answers the sync's last status. */
    public int signIn(String login) throws Exception {
        UCManager.getInstance().login(login, "pw");
        // Stays -1 if no status arrives within the 10 s wait.
        final int[] last = {-1};
        SyncListener listener = status -> last[0] = status;
        Sync sync = OrgDagger.instance.getOrgCmp().getSyncDelegate();
        // The observer is added before the login event so the sync's first statuses are not
        // missed.
        sync.addObserver(listener);
        AppFactory.instance().getComponent("com.nd.social3.orgs").loginEvent(new MapScriptable());
        long end = System.currentTimeMillis() + 10000;
        // Only a final status, done or failed, or the 10 s limit ends the wait; the status is set
        // on another thread, hence the polling.
        while (last[0] != Sync.STATUS_DONE && last[0] != Sync.STATUS_FAILED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        sync.removeObserver(listener);
        return last[0];
    }

    public static ObjectNode json(String text) throws Exception {
        return (ObjectNode) MAPPER.readTree(text);
    }
}
