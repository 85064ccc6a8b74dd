package nd.sdp.android.im.sdk;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.GroupMember;
import servers.RestServer;
import servers.UcSignIn;

/** Signs "amy" in and out on the loopback servers, for the tests of IM started by the login. */
public final class IMLogin {

    private IMLogin() {
    }

    /**
     * Registers amy with the UC stand-in and signs her in, with no groups kept from earlier tests;
     * the login event is left to the test.
     */
    public static void signIn(RestServer server) throws Exception {
        // Registers amy with the UC sign-in server. No authorization is sent because no one is
        // signed in yet.
        ClientResource cr = new ClientResource(server.url(UcSignIn.BASE_PATH + "/users"));
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(new JSONObject().put("login_name", "amy").put("password", "pw").toString());
        cr.post();
        UCManager.getInstance().login("amy", "pw");
        // Set after the UC login, so IM reads uid 0 whatever the login assigned.
        IMSDKGlobalVariable.setUid(0);
        // Groups kept by earlier tests would otherwise be read back by the next login.
        dropKeptGroups();
    }

    private static void dropKeptGroups() throws Exception {
        DbUtils contacts = ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
        contacts.deleteAll(GroupRecord.class);
        contacts.deleteAll(GroupMember.class);
    }

    /**
     * Waits until the missed-message fetch the login started is over (and what runs after it, as
     * the resend of unsent messages).
     */
    public static void awaitMissedMessages() throws Exception {
        // Only the loopback transport can be awaited; with any other transport this returns at
        // once.
        if (IMCore.instance.getConnectService() instanceof LoopbackIMTransport) {
            ((LoopbackIMTransport) IMCore.instance.getConnectService()).awaitAnswers();
            // Polls until the message completion reports that it has finished.
            Screen.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return MessageCompleteManager.INSTANCE.isCompleteFinished();
                }
            });
            // the fetch's last writes follow its end
            Thread.sleep(100);
        }
    }

    /**
     * Waits until the missed-message fetch the login started is over, then drops the user's kept
     * groups, signs out, drops the IM database (it lives beside the first test's context: the next
     * test starts without it) and stops the loopback servers.
     */
    public static void signOut(RestServer server) throws Exception {
        // The servers are stopped only after leave, because the awaited fetch still talks to them.
        leave();
        Loopback.stop(server);
    }

    /** signOut without stopping the servers. */
    public static void leave() throws Exception {
        awaitMissedMessages();
        // The database file path is taken while still signed in. The database is closed before its
        // file is deleted.
        File database = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getDefaultDbName());
        dropKeptGroups();
        UcAdapterComponent.logout();
        IMDbUtils.close();
        IMDbUtils.deleteDbFile(database);
    }
}
