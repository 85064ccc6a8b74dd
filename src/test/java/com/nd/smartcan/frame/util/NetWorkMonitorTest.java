/*
 * Registers a listener with the NetWorkMonitor singleton and sends a connectivity-change broadcast
 * while there is no active network; the listener must hear false exactly once. After
 * unregistering, a second broadcast adds nothing.
 */
package com.nd.smartcan.frame.util;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Network changes reach the registered listeners, and stop reaching them once unregistered. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkMonitorTest {

    @Test
    @SuppressWarnings("deprecation")
    public void listenersHearNetworkChangesWhileRegistered() {
        final List<Boolean> heard = new ArrayList<Boolean>();
        NetWorkMonitor.INetWorkStatusChangeListener listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
            @Override
            public void onNetWorkChange(boolean isNetWorkAvailable) {
                heard.add(isNetWorkAvailable);
            }
        };
        NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        // With no active network info, the listener is expected to be told the network is
        // unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the listener has been called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(Boolean.FALSE, heard.get(0));

        NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: the listener is no longer called once unregistered.
        assertEquals(1, heard.size());
    }
}
