package com.nd.android.coresdk.common.environmentConfig;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.IMSignedIn;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;

import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The IM transport that the login starts connects to the IM server address of the settings
 * (SocketConfig); with none set it stays disconnected and the core error is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SocketConfigTest {

    /**
     * Signs in to IM against the loopback server before each test.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    private String loopbackHost() {
        return URI.create(mSignedIn.server().getBaseUrl()).getHost();
    }

    @After
    public void tearDown() {
        // Restores the loopback host, so later tests connect again after the blank address set
        // below.
        GlobalHttpConfig.bindArgument(SocketConfig.KEY_SOCKET_HOST, loopbackHost());
    }

    private static LoopbackIMTransport transport() {
        return (LoopbackIMTransport) IMCore.instance.getConnectService();
    }

    @Test
    public void theLoginConnectsToTheSettingsAddressAndWithNoneReportsTheCoreError() throws Exception {
        String host = loopbackHost();
        // After sign-in, the transport is connected to the loopback host taken from the settings.
        assertEquals(host, transport().getHost());
        assertEquals(IMConnectionStatus.CONNECTED, _IMManager.instance.getIMConnectStatus());

        // another address in the settings is the one the next connect goes to
        GlobalHttpConfig.bindArgument(SocketConfig.KEY_SOCKET_HOST, host + ":5222");
        transport().disconnect();
        transport().connect(IMSDKGlobalVariable.getCurrentUid());
        IMLogin.awaitMissedMessages();
        assertEquals(host + ":5222", transport().getHost());

        // the mistake: no address set; the next login's transport does not connect
        GlobalHttpConfig.bindArgument(SocketConfig.KEY_SOCKET_HOST, "  ");
        // Clears earlier logs, so only this login's report can satisfy the check below.
        ShadowLog.clear();
        UcAdapterComponent.onLoginSuccess();
        // Waits for the transport's answer before its host and status are read.
        transport().awaitAnswers();
        // An address of only spaces leaves the transport with an empty host, and it stays
        // disconnected.
        assertEquals("", transport().getHost());
        assertEquals(IMConnectionStatus.DISCONNECT, _IMManager.instance.getIMConnectStatus());
        boolean reported = false;
        // The core error is logged under the "im-component" tag with "[2]" and the message text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("im-component")) {
            reported |= item.msg.contains("[2]") && item.msg.contains("no IM server address set");
        }
        assertTrue(reported);
    }
}
