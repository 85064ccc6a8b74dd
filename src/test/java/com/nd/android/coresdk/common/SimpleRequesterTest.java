/*
 * Sends requests through a SimpleRequester subclass that upper-cases its input and collects
 * answers from a background thread. Network state is controlled with the connectivity shadow and
 * IM status through MessageDispatcher. The test polls for the expected number of answers, then
 * checks the whole list.
 */
package com.nd.android.coresdk.common;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.android.coresdk.message.MessageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** SimpleRequester: requests run off the caller's thread; while offline they wait for the IM connection. */
@RunWith(RobolectricTestRunner.class)
public class SimpleRequesterTest {

    /**
     * Answers are added on the requester's thread and read on the test thread.
     */
    private final List<String> mAnswers = new CopyOnWriteArrayList<>();

    private class Echo extends SimpleRequester<String, String> {
        Echo() {
            // Turns on holding back requests while the connection is down.
            mIsNeedCacheUnSendRequest = true;
        }

        @Override
        protected String request(String requestData) {
            // A null request has no upper case, so it yields no answer; only "A" arrives from the
            // first two requests.
            return requestData.toUpperCase();
        }

        @Override
        protected void doOnNext(String response) {
            mAnswers.add(response);
        }
    }

    /**
     * Polls up to 200 times 10 ms, which is 2 s. On timeout it returns without failing, and the
     * assertion that follows reports the error.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && mAnswers.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void offlineRequestsAreSentWhenTheConnectionComesBack() throws Exception {
        // IM status 0 while the network is up still lets "a" go out.
        MessageDispatcher.instance.onIMConnectionStatusChanged(0);
        Echo echo = new Echo();
        echo.doRequest("a");
        echo.doRequest(null);
        waitFor(1);
        assertEquals("[A]", mAnswers.toString());

        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Keeps the connected network info so it can be restored later.
        android.net.NetworkInfo connected = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        echo.doRequest("b");
        // Waits briefly to show that "b" is held while there is no network.
        Thread.sleep(100);
        assertEquals("[A]", mAnswers.toString());

        network.setActiveNetworkInfo(connected);
        // With the network back and IM status 1, the held "b" is sent.
        MessageDispatcher.instance.onIMConnectionStatusChanged(1);
        waitFor(2);
        assertEquals("[A, B]", mAnswers.toString());
        // Clears the requester and sets IM status back to 0 for later tests.
        echo.clear();
        MessageDispatcher.instance.onIMConnectionStatusChanged(0);
    }
}
