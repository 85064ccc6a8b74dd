/*
 * Checks that the watching screen's presenter sets the chat's send and receive switches from the
 * closed functions the live service reports. A recording view keeps each switch pair as a string,
 * and the test changes the service's answer between rounds: nothing closed, one function closed,
 * then no service at all.
 */
package com.nd.sdp.live;

import android.os.Bundle;

import com.nd.sdp.live.core.play.presenter.ISmartLivePlayerMainContract;
import com.nd.sdp.live.core.play.presenter.imp.SmartLivePlayerMainPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** RBAC of the watching screen: what its chat may do follows the functions the user's roles close. */
@RunWith(RobolectricTestRunner.class)
public class LiveRbacTest extends LiveStandIn {

    /**
     * Runs one RBAC round on the shared answers list. It notes the count, asks the presenter to
     * build the chat fragment, waits on the main looper for one more recorded pair, then returns
     * that newest one.
     */
    private static String chatOf(SmartLivePlayerMainPresenter presenter, final List<String> answers) {
        final int before = answers.size();
        presenter.rbacChatFragment(new Bundle());
        LiveHosts.awaitOnMain(() -> answers.size() > before);
        return answers.get(answers.size() - 1);
    }

    @Test
    public void closedFunctionsCloseTheChat() throws Exception {
        final List<String> answers = new ArrayList<>();
        SmartLivePlayerMainPresenter presenter = new SmartLivePlayerMainPresenter(new ISmartLivePlayerMainContract.View() {
            @Override
            public void onCreateChatFragment(Bundle savedInstanceState, boolean sEnable, boolean rEnable) {
                answers.add("send=" + sEnable + " receive=" + rEnable);
            }
        });
        assertEquals("send=true receive=true", chatOf(presenter, answers));

        // Closing the send function turns off sending only, so receiving stays on.
        LiveHosts.put(mServer, "/api/rbac/closed_functions/1", "{\"code\":\"close_send_message\"}");
        assertEquals("send=false receive=true", chatOf(presenter, answers));

        // no answer from the live service: nothing is allowed
        LiveHosts.stop();
        assertEquals("send=false receive=false", chatOf(presenter, answers));
    }
}
