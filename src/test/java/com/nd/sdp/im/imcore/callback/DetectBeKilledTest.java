package com.nd.sdp.im.imcore.callback;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.im.util.CustomOnDetectBeKilledListener;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.IMLogin;
import servers.RestServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asked whether the app was killed while connected, the IM server answers through the detect listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class DetectBeKilledTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        IMLogin.signIn(mServer);
        UcAdapterComponent.onLoginSuccess();
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
    }

    /** Subscribes first, then asks, as KeepAliveHelper does. */
    private static boolean detect() throws Exception {
        Future<Boolean> answer = CustomOnDetectBeKilledListener.getBeKillObservable().toBlocking().toFuture();
        IMCore.instance.getQueryService().detectBeKilled();
        return answer.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aConnectionNeverClosedIsReportedOnceAsKilled() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        long uid = IMSDKGlobalVariable.getCurrentUid();
        // closed as it should be: not killed
        assertFalse(detect());

        // the app starts again while the server still holds its connection: it was killed
        transport.connect(uid);
        assertTrue(detect());
        // told once
        assertFalse(detect());
    }
}
