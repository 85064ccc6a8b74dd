package com.nd.schoollife;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;

import servers.CmtIrtServer;
import servers.ForumServer;
import servers.RestServer;

/**
 * The loopback services with the forum under "/forum", the comment service under "/cmtirt" and
 * the sensitive words (one: "BadWord") under "/censor/", the app's hosts pointed at them.
 */
final class ForumLoopback {

    private ForumLoopback() {
    }

    /**
     * Pair each call with stop, which binds the same three keys back to null. The forum host is
     * bound with a trailing "/" and the comment host without one.
     */
    static RestServer start() throws IOException {
        RestServer server = Loopback.start();
        ForumServer.install(server, "/forum");
        CmtIrtServer.install(server, "/cmtirt");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, server.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, server.url("/cmtirt"));
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, server.url("/censor/"));
        // This is the only sensitive word. Tests that type "BadWord" expect it to come back as
        // stars.
        server.store().create("/censor/sensitive_words", JsonNodeFactory.instance.objectNode().put("word", "BadWord"));
        return server;
    }

    /** Signs the user out, unbinds the hosts and stops the services. */
    static void stop(RestServer server) {
        // Signs out first, so the next test starts with no user.
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        Loopback.stop(server);
    }
}
