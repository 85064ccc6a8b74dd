package com.nd.smartcan.appfactory;

import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.exception.ExceptionReporter;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.android.im.remind.sdk.basicService.dao.http.RemindDao;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.sdp.live.LiveHosts;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.trade.sdk.address.AddressSdkManager;

import java.io.IOException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import java.util.LinkedHashMap;
import java.util.Map;

import servers.AddressServer;
import servers.BackpackServer;
import servers.CloudalbumServer;
import servers.CmtIrtServer;
import servers.ExceptionServer;
import servers.ForumServer;
import servers.FriendServer;
import servers.GroupServer;
import servers.PermissionServer;
import servers.LiveServer;
import servers.RbacServer;
import servers.RemindServer;
import servers.RestServer;
import servers.UcSignIn;
import servers.UpgradeServer;

/**
 * {@link Loopback} with the other parts' stand-ins (stubs/servers) beside it, each under the path
 * its part's tests use, and the hosts those tests bind pointed at them (the live ones by
 * {@link LiveHosts}), so that a try of a part's page reaches its stand-in. stop() unbinds them again.
 */
public final class PartsLoopback {

    private static final String RBAC = "/rbac";
    private static final String TRADE = "/trade";
    private static final String EXCEPTION = "/apm/v0.1";
    private static final String CMTIRT = "/cmtirt";
    private static final String BACKPACK = "/backpack";
    private static final String FORUM = "/forum";
    private static final String CENSOR = "/censor";
    public static final String GROUP = "/group/v0.1";
    public static final String GROUP_RECOMMEND = "/grouprecommend";
    public static final String FRIEND = "/friend/v0.1";
    private static final String PERMISSION = "/permission";

    private PartsLoopback() {
    }

    /** The GlobalHttpConfig arguments the parts' tests bind, with the stand-in path each names. */
    private static Map<String, String> hosts() {
        Map<String, String> hosts = new LinkedHashMap<String, String>();
        hosts.put(CheckUpgradeParam.UPGRADE_URL_KEY, UpgradeServer.BASE_PATH);
        hosts.put(CloudalbumConfig.BASE_URL_KEY, CloudalbumServer.BASE_PATH);
        hosts.put(ExceptionReporter.UPLOAD_HOST_KEY, EXCEPTION);
        hosts.put(CmtIrtRequireUrl.HOST_KEY, CMTIRT);
        hosts.put(BackpackRequireUrl.HOST_KEY, BACKPACK);
        hosts.put(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, LiveServer.BASE_PATH);
        hosts.put(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, LiveServer.BASE_PATH);
        hosts.put(RemindDao.KEY_REMIND_URL, RemindServer.BASE_PATH);
        hosts.put(GroupFactory.KEY_GROUP_BASE_URL, GROUP);
        hosts.put(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, GROUP_RECOMMEND);
        hosts.put(EnvironmentConfig.KEY_FRIEND_URL, FRIEND);
        hosts.put(EnvironmentConfig.KEY_PERMISSION_URL, PERMISSION);
        return hosts;
    }

    public static RestServer start() throws IOException {
        RestServer server = Loopback.start();
        UpgradeServer.install(server, UpgradeServer.BASE_PATH);
        CloudalbumServer.install(server, CloudalbumServer.BASE_PATH);
        ExceptionServer.install(server, EXCEPTION);
        CmtIrtServer.install(server, CMTIRT);
        BackpackServer.install(server, BACKPACK, UcSignIn.BASE_PATH);
        LiveHosts.start(server);
        RbacServer.install(server, RBAC, UcSignIn.BASE_PATH);
        AddressServer.install(server, TRADE);
        RemindServer.install(server, RemindServer.BASE_PATH, UcSignIn.BASE_PATH);
        ForumServer.install(server, FORUM);
        GroupServer.install(server, GROUP, GROUP_RECOMMEND, UcSignIn.BASE_PATH);
        FriendServer.install(server, FRIEND, UcSignIn.BASE_PATH);
        PermissionServer.install(server, PERMISSION, UcSignIn.BASE_PATH);
        for (Map.Entry<String, String> host : hosts().entrySet()) {
            GlobalHttpConfig.bindArgument(host.getKey(), server.url(host.getValue()));
        }
        RBACConfigManager.INSTANCE.setConfig(server.url(RBAC) + "/");
        AddressSdkManager.getInstance().setHost_url(server.url(TRADE) + "/");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, server.url(FORUM) + "/");
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, server.url(CENSOR) + "/");
        return server;
    }

    public static void stop(RestServer server) {
        for (String key : hosts().keySet()) {
            GlobalHttpConfig.bindArgument(key, null);
        }
        GlobalHttpConfig.bindArgument(RBACConfigManager.BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        LiveHosts.stop();
        AddressSdkManager.getInstance().setHost_url(null);
        Loopback.stop(server);
    }
}
