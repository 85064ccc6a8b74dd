/*
 * Posts three request commands that share one callback: one returns, one throws, and one is
 * canceled right after posting. The test then idles the Robolectric main looper until the
 * callbacks arrive. The callback records each outcome with whether it ran on the test's main
 * thread. execute puts its own thread check into the result, so one string checks both the worker
 * side and the delivery side.
 */
package com.nd.smartcan.frame.command;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request command runs off the main thread; its result or error reaches the callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CommandHandlerTest {

    @Test
    public void resultsAndErrorsReachTheCallbackOnTheMainThreadUnlessCanceled() throws Exception {
        final List<String> events = new ArrayList<>();
        final Thread mainThread = Thread.currentThread();
        // Three counts means the canceled command's execute is expected to run too, so cancel only
        // has to keep its result from the callback.
        final CountDownLatch ran = new CountDownLatch(3);
        CommandCallback<String> callback = new CommandCallback<String>() {
            @Override
            public void onSuccess(String result) {
                events.add("ok:" + result + ":" + (Thread.currentThread() == mainThread));
            }

            @Override
            public void onFail(Exception e) {
                events.add("fail:" + e.getMessage() + ":" + (Thread.currentThread() == mainThread));
            }
        };
        new RequestCommand<String>() {
            @Override
            public String execute() {
                ran.countDown();
                // The result becomes "r:false" when execute runs off the main thread, which the
                // assertion below expects.
                return "r:" + (Thread.currentThread() == mainThread);
            }
        }.post(callback);
        CommandHandler.postCommand(new RequestCommand<String>() {
            @Override
            public String execute() throws Exception {
                ran.countDown();
                throw new IllegalStateException("boom");
            }
        }, callback);
        RequestCommand<String> canceled = new RequestCommand<String>() {
            @Override
            public String execute() {
                ran.countDown();
                return "late";
            }
        };
        canceled.post(callback);
        canceled.cancel();

        assertTrue(ran.await(10, TimeUnit.SECONDS));
        // Results are posted to the main looper from worker threads and only run when the shadow
        // looper is idled. This idles it for up to 50 rounds of 20 ms until both expected events
        // are in.
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra wait and idle give a late callback from the canceled command time to land, so
        // the size check of 2 really excludes it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertTrue(events.contains("ok:r:false:true"));
        assertTrue(events.contains("fail:boom:true"));
    }
}
