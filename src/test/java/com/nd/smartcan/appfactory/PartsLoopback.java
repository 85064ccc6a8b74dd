/*
 * Starts the same loopback REST server as Loopback, installs one more server for each part under
 * its own path, and points the parts' hosts at those paths in three ways. The three ways are
 * GlobalHttpConfig arguments from hosts(), component settings from settings() handed to
 * ComponentSettings.startWith, and direct setters on the RBAC and address managers. All three are
 * reached through static calls, so each start() needs a matching stop(). stop() undoes the
 * bindings and settings, then calls Loopback.stop last, which unbinds Loopback's own arguments and
 * stops the server.
 */
package com.nd.smartcan.appfactory;

import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.exception.ExceptionReporter;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.android.im.remind.sdk.basicService.dao.http.RemindDao;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.android.lottery.sdk.LotteryRequireUrl;
import com.nd.android.sdp.extend.appbox_ui.AppboxComponent;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.weiboui.MicroblogListTask;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.refactor.elearning.carlibrary.SdpConfigUtil;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.sdp.android.centralsdk.dao.ConfigCentralDao;
import com.nd.sdp.android.common.search_widget.SearchWidgetComponent;
import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.ndvotesdk.VoteRequireUrl;
import com.nd.sdp.entiprise.activity.sdk.activity.dao.ActivityDao;
import com.nd.sdp.live.LiveHosts;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.trade.sdk.address.AddressSdkManager;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.feedback.service.FeedbackService;
import servers.ActivityServer;
import servers.AddressServer;
import servers.BackpackServer;
import servers.CertificateServer;
import servers.CloudalbumServer;
import servers.CmtIrtServer;
import servers.CoursesServer;
import servers.ElearningServer;
import servers.ExceptionServer;
import servers.ForumServer;
import servers.FriendServer;
import servers.GroupServer;
import servers.InviteServer;
import servers.LiveServer;
import servers.LotteryServer;
import servers.NoteServer;
import servers.PermissionServer;
import servers.RbacServer;
import servers.RemindServer;
import servers.RestServer;
import servers.ShareServer;
import servers.UcSignIn;
import servers.UpgradeServer;
import servers.VoteServer;
import servers.WeiboServer;

/**
 * {@link Loopback} with the other parts' stand-ins (stubs/servers) beside it, each under the path
 * its part's tests use, and the hosts those tests bind pointed at them (the live ones by
 * {@link LiveHosts}) and the components' host settings (the factory started again with them, as
 * {@link ComponentSettings} does), so that a try of a part's page reaches its stand-in. stop()
 * unbinds them again.
 */
public final class PartsLoopback {

    /**
     * Paths under the one server's base URL, each naming a part's server. The same constant is
     * passed to that server's install call and to the host bound or set for it, so changing a path
     * here moves both together. A path may carry a version segment: VOTE "/vote/v0.1" makes the
     * vote host server.url("/vote/v0.1").
     */
    private static final String RBAC = "/rbac";
    private static final String TRADE = "/trade";
    private static final String EXCEPTION = "/apm/v0.1";
    private static final String CMTIRT = "/cmtirt";
    private static final String BACKPACK = "/backpack";
    private static final String FORUM = "/forum";
    private static final String CENSOR = "/censor";
    private static final String LOTTERY = "/lottery";
    private static final String ACTIVITY = "/activity";
    private static final String VOTE = "/vote/v0.1";
    private static final String INVITE = "/invite/v0.1";
    private static final String WEIBO = "/weibo";
    private static final String SHARE = "/share";
    private static final String FEEDBACK = "/feedback";
    private static final String FORMS = "/forms";
    private static final String CERTIFICATE = "/ctf";
    private static final String EXAM_GATEWAY = "/exam-gateway";
    private static final String EXAM = "/exam";
    private static final String EXAM_ANSWER = "/exam-answer";
    private static final String EXAM_RESOURCE = "/exam-resource";
    private static final String EXAM_MARK = "/exam-mark";
    private static final String PK_GATEWAY = "/pk-gateway";
    private static final String NOTE = "/note";
    private static final String NOTE_GATEWAY = "/note-gateway";
    /**
     * Used only in settings(), as the UC component's "ProtocolUpdateUrl".
     */
    private static final String AGREEMENT = "/agreement";
    private static final String SEARCH = "/ele-search";
    /**
     * Public, unlike the other paths, so code outside this class can address the group,
     * group-recommend and friend servers by the paths start() installs them under.
     */
    public static final String GROUP = "/group/v0.1";
    public static final String GROUP_RECOMMEND = "/grouprecommend";
    public static final String FRIEND = "/friend/v0.1";
    private static final String PERMISSION = "/permission";

    private PartsLoopback() {
    }

    /** The GlobalHttpConfig arguments the parts' tests bind, with the stand-in path each names. */
    private static Map<String, String> hosts() {
        // A LinkedHashMap keeps the bindings in insertion order, and the map is built afresh on
        // each call, so start() binds and stop() unbinds exactly the same keys. The values are
        // paths; start() turns each into a full URL with server.url.
        Map<String, String> hosts = new LinkedHashMap<String, String>();
        hosts.put(CheckUpgradeParam.UPGRADE_URL_KEY, UpgradeServer.BASE_PATH);
        hosts.put(CloudalbumConfig.BASE_URL_KEY, CloudalbumServer.BASE_PATH);
        hosts.put(ExceptionReporter.UPLOAD_HOST_KEY, EXCEPTION);
        hosts.put(CmtIrtRequireUrl.HOST_KEY, CMTIRT);
        hosts.put(BackpackRequireUrl.HOST_KEY, BACKPACK);
        // The live and charge keys both name LiveServer.BASE_PATH, so both hosts resolve to the
        // same URL.
        hosts.put(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, LiveServer.BASE_PATH);
        hosts.put(SmartLivePushEnvironment.KEY_CHARGE_SERVER_HOST, LiveServer.BASE_PATH);
        hosts.put(RemindDao.KEY_REMIND_URL, RemindServer.BASE_PATH);
        hosts.put(LotteryRequireUrl.HOST_KEY, LOTTERY);
        hosts.put(ActivityDao.HOST_KEY, ACTIVITY);
        hosts.put(MicroblogListTask.HOST_KEY, WEIBO);
        hosts.put(ShortUrlManager.SHORT_URL_HOST_KEY, SHARE);
        hosts.put(FeedbackService.BASE_URL_KEY, FEEDBACK);
        hosts.put(FormService.BASE_URL_KEY, FORMS);
        // The six BaseManager keys name the exam paths that start() hands to the ElearningServer
        // installs.
        hosts.put(BaseManager.ONLINE_EXAM_GATEWAY_BASE_URL_KEY, EXAM_GATEWAY);
        hosts.put(BaseManager.EXAM_BASE_URL_KEY, EXAM);
        hosts.put(BaseManager.ANSWER_BASE_URL_KEY, EXAM_ANSWER);
        hosts.put(BaseManager.RESOURCE_BASE_URL_KEY, EXAM_RESOURCE);
        hosts.put(BaseManager.MARK_BASE_URL_KEY, EXAM_MARK);
        hosts.put(BaseManager.PK_GATEWAY_BASE_URL_KEY, PK_GATEWAY);
        // "/" binds the central config key to the server's root, server.url("/"), rather than to a
        // sub-path.
        hosts.put(ConfigCentralDao.BASE_URL_KEY, "/");
        hosts.put(EleSearchServiceManager.SEARCH_BASE_URL_KEY, SEARCH);
        hosts.put(EleSearchServiceManager.COUNTER_BASE_URL_KEY, "/ele-counter");
        hosts.put(OfficialAccountOperator.KEY_PSP_URL, "/psp/v0.1");
        hosts.put(EnvironmentConfig.KEY_AGENT_URL, "/agent/v0.1");
        // Same path as Loopback.IM_PATH, so this repeats the binding Loopback.start already made.
        // stop() unbinds it here, and Loopback.stop unbinds it again, which only sets null twice.
        hosts.put(P2PEntityGroupCom.KEY_ENTITY_GROUP_BASE_URL, "/im");
        hosts.put(GroupFactory.KEY_GROUP_BASE_URL, GROUP);
        hosts.put(EnvironmentConfig.KEY_GROUP_RECOMMEND_URL, GROUP_RECOMMEND);
        hosts.put(EnvironmentConfig.KEY_FRIEND_URL, FRIEND);
        hosts.put(EnvironmentConfig.KEY_PERMISSION_URL, PERMISSION);
        hosts.put("OrgBaseUrl", "/org");
        return hosts;
    }

    /** The components' host settings the parts' tests start the factory with. */
    private static Object[][] settings(RestServer server) {
        // Each row is {component id, setting key, value}, and several rows may share a component
        // id, such as the four ElearningConfigs rows. Most values are full URLs from server.url;
        // the app key is the plain string "app-1", and the certificate and note rows hold host
        // lists from group(). The URLs depend on the running server, so the array is built per
        // call.
        return new Object[][]{
                {VoteRequireUrl.COMPONENT_ID, VoteRequireUrl.HOST_KEY, server.url(VOTE)},
                {InviteConfig.COMPONENT_ID, InviteConfig.HOST_SERVER_URL_KEY, server.url(INVITE)},
                {InviteConfig.COMPONENT_ID, InviteConfig.HOST_SHARE_URL_KEY, server.url("/invite-download")},
                {"com.nd.sdp.component.ele-qa", EleQaConfig.KEY_QA_HOST, server.url(CoursesServer.QA_PATH)},
                {ElearningConfigs.CONFIGS_COMPONENT_ID, ElearningConfigs.KEY_APP_KEY, "app-1"},
                {ElearningConfigs.CONFIGS_COMPONENT_ID, "certificate_api", group(server, CERTIFICATE)},
                {ElearningConfigs.CONFIGS_COMPONENT_ID, "note_api", group(server, NOTE)},
                {ElearningConfigs.CONFIGS_COMPONENT_ID, "note_gateway", group(server, NOTE_GATEWAY)},
                {EleMyStudyServiceManager.COMPONENT_ID, EleMyStudyServiceManager.KEY_MYSTUDY_HOST,
                        server.url(CoursesServer.MYSTUDY_PATH)},
                {BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID, BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST,
                        server.url(CoursesServer.BUSINESS_COURSE_PATH)},
                {"com.nd.sdp.component.el-rescard", SdpConfigUtil.RESOURCE_CONFIG_HOST, server.url(CoursesServer.RESOURCE_CONFIG_PATH)},
                {"com.nd.social.weibo", "topic_host", server.url(WEIBO)},
                {SearchWidgetComponent.COMPONENT_ID, SearchPortalManager.HOST_KEY, server.url("/portal/v0.1")},
                {AppboxComponent.APPBOX_COMPONENT_ID, "applist_url", server.url("/appbox/")},
                {"com.nd.sdp.uc_component", "ProtocolUpdateUrl", server.url(AGREEMENT)}};
    }

    /**
     * Wraps a URL in the shape the certificate and note settings take: a one-element list holding
     * a one-entry map, e.g. [{host=<base URL>/ctf}] for CERTIFICATE. Both Collections.singleton*
     * results are immutable.
     */
    private static Object group(RestServer server, String path) {
        return Collections.singletonList(Collections.singletonMap("host", server.url(path)));
    }

    /**
     * Loopback.start must come first. It creates the server every install below is given, installs
     * the sign-in path many installs take as their last argument, and binds the UC, content,
     * socket and IM arguments.
     */
    public static RestServer start() throws IOException {
        RestServer server = Loopback.start();
        UpgradeServer.install(server, UpgradeServer.BASE_PATH);
        CloudalbumServer.install(server, CloudalbumServer.BASE_PATH);
        ExceptionServer.install(server, EXCEPTION);
        CmtIrtServer.install(server, CMTIRT);
        BackpackServer.install(server, BACKPACK, UcSignIn.BASE_PATH);
        // The live hosts are set up by LiveHosts itself, apart from the two LiveServer keys in
        // hosts(); stop() undoes this with LiveHosts.stop.
        LiveHosts.start(server);
        RbacServer.install(server, RBAC, UcSignIn.BASE_PATH);
        AddressServer.install(server, TRADE, UcSignIn.BASE_PATH);
        RemindServer.install(server, RemindServer.BASE_PATH, UcSignIn.BASE_PATH);
        ForumServer.install(server, FORUM);
        LotteryServer.install(server, LOTTERY, UcSignIn.BASE_PATH);
        ActivityServer.install(server, ACTIVITY);
        VoteServer.install(server, VOTE, UcSignIn.BASE_PATH);
        InviteServer.install(server, INVITE, UcSignIn.BASE_PATH);
        WeiboServer.install(server, WEIBO);
        ShareServer.install(server, SHARE);
        ElearningServer.installFeedback(server, FEEDBACK);
        CertificateServer.install(server, CERTIFICATE);
        // Marking is given the answer, resource and gateway paths besides its own, and EXAM_ANSWER
        // also goes to installExamAnswer and installExam. Changing one of these constants changes
        // every install that shares it.
        ElearningServer.installMarking(server, EXAM_ANSWER, EXAM_RESOURCE, EXAM_GATEWAY, EXAM_MARK);
        ElearningServer.installExamAnswer(server, EXAM_ANSWER);
        ElearningServer.installExamResource(server, EXAM_RESOURCE);
        ElearningServer.installExam(server, EXAM, EXAM_ANSWER);
        ElearningServer.installGateway(server, EXAM_GATEWAY);
        NoteServer.install(server, NOTE, NOTE_GATEWAY);
        // These four installs use CoursesServer's own path constants, which settings() also uses
        // for the QA, my-study, business-course and resource-config hosts.
        CoursesServer.installQa(server, CoursesServer.QA_PATH, UcSignIn.BASE_PATH);
        CoursesServer.installMyStudy(server, CoursesServer.MYSTUDY_PATH);
        CoursesServer.installBusinessCourse(server, CoursesServer.BUSINESS_COURSE_PATH);
        CoursesServer.install(server, CoursesServer.RESOURCE_CONFIG_PATH);
        ElearningServer.installSearch(server, SEARCH);
        GroupServer.install(server, GROUP, GROUP_RECOMMEND, UcSignIn.BASE_PATH);
        FriendServer.install(server, FRIEND, UcSignIn.BASE_PATH);
        PermissionServer.install(server, PERMISSION, UcSignIn.BASE_PATH);
        // Applies the rows of settings(server); stop() calls startWith() with no rows.
        ComponentSettings.startWith(settings(server));
        // Each entry's path becomes a full URL, e.g. CmtIrtRequireUrl.HOST_KEY is bound to
        // server.url("/cmtirt").
        for (Map.Entry<String, String> host : hosts().entrySet()) {
            GlobalHttpConfig.bindArgument(host.getKey(), server.url(host.getValue()));
        }
        // These four hosts get a trailing slash, e.g. server.url("/forum") + "/", which the
        // hosts() loop does not add. RBAC and address are set on their managers; forum and censor
        // are bound as arguments outside hosts().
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
        // For RBAC, start() called RBACConfigManager's setConfig, while this unbinds
        // RBACConfigManager.BASE_URL_KEY.
        GlobalHttpConfig.bindArgument(RBACConfigManager.BASE_URL_KEY, null);
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CensorFilter.BASE_URL_KEY, null);
        LiveHosts.stop();
        // Called with no rows, so none of the settings from settings() remain.
        ComponentSettings.startWith();
        // The address host was set on the manager, not bound, so it is reset there with null.
        AddressSdkManager.getInstance().setHost_url(null);
        // Last, because this stops the server; the steps above only reset bindings and settings.
        Loopback.stop(server);
    }
}
