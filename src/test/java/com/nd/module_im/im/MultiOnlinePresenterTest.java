/*
 * Checks the presenter that lists the user's signed-in endpoints and forces one offline, through a
 * stub view that records each callback. getData() must report the test's own Android endpoint.
 * offline() on an endpoint whose version holds a space only toasts a refusal and leaves IM
 * connected. offline() on the Android endpoint disconnects IM, and the list that follows is empty.
 */
package com.nd.module_im.im;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;
import com.nd.module_im.im.presenter.impl.MultiOnlinePresenterImpl;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

import static org.junit.Assert.assertEquals;

/** The user's signed-in endpoints (the multi-online presenter): listed from IM, one forced offline when its client allows. */
@RunWith(RobolectricTestRunner.class)
public class MultiOnlinePresenterTest {
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void theEndpointsAreListedAndOneIsForcedOffline() throws Exception {
        // Copy-on-write lists, because the presenter's callbacks and the test's polling may run on
        // different threads.
        final List<List<LoginDetailInfo>> lists = new CopyOnWriteArrayList<>();
        final List<Integer> toasts = new CopyOnWriteArrayList<>();
        MultiOnlinePresenterImpl presenter = new MultiOnlinePresenterImpl(new IMultiOnlinePresenter.IView() {
            @Override
            public void getDataComplete(List<LoginDetailInfo> multiData) {
                lists.add(multiData);
            }

            @Override
            public void toast(int stringRes) {
                toasts.add(stringRes);
            }
        });
        presenter.getData();
        Screen.waitFor(() -> !lists.isEmpty());
        // The first entry of the first list reported is the test's own Android endpoint, with
        // version 1.0.1.
        LoginDetailInfo android = lists.get(0).get(0);
        assertEquals(Platform.ANDROID, android.platform);
        assertEquals("1.0.1", android.version);

        // a client whose version holds a space may not be forced offline
        LoginDetailInfo beta = new LoginDetailInfo();
        beta.platform = Platform.PC;
        beta.version = "2.0 beta";
        presenter.offline(beta);
        // Exactly one toast was shown, the disable-offline string, and nothing was sent.
        assertEquals(Collections.singletonList(R.string.im_chat_multi_online_disable_offline), toasts);
        assertEquals(IMConnectionStatus.CONNECTED, _IMManager.instance.getIMConnectStatus());

        presenter.offline(android);
        Screen.waitFor(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.DISCONNECT);
        // The last list is checked, not the first: the disconnect brings a new report, and that
        // one comes in empty.
        Screen.waitFor(() -> lists.get(lists.size() - 1).isEmpty());
        presenter.onDestroy();
    }
}
