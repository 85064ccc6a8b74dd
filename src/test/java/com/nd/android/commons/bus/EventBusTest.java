/*
 * Registers two recording receivers on the static EventBus and checks who receives which event,
 * with what data and on which thread. Because registrations are global, tearDown unregisters both
 * receivers after each test. Cross-thread delivery is checked by posting from a worker thread and
 * then idling the main looper by hand.
 */
package com.nd.android.commons.bus;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dispatch rules of the in-process event bus. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Records the name, data and thread of each delivery in three parallel lists.
     */
    private static class Recorder implements EventReceiver<Object> {
        final List<String> events = new ArrayList<String>();
        final List<Object> data = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();

        @Override
        public void onEvent(String event, Object d) {
            events.add(event);
            data.add(d);
            threads.add(Thread.currentThread());
        }
    }

    private final Recorder mA = new Recorder();
    private final Recorder mB = new Recorder();

    @After
    public void tearDown() {
        EventBus.unregisterReceiver(mA);
        EventBus.unregisterReceiver(mB);
    }

    @Test
    public void eventsReachOnlyTheReceiversRegisteredForTheirName() {
        // mA is registered for "refresh" twice.
        EventBus.registerReceiver(mA, "refresh", "upload");
        EventBus.registerReceiver(mA, "refresh");
        EventBus.registerReceiver(mB, "upload");

        // Posting with no data delivers null.
        EventBus.postEvent("refresh");
        EventBus.postEvent("upload", "(1/3)");
        // No receiver is registered for "other", so it reaches neither recorder.
        EventBus.postEvent("other", 1);

        // These checks run without idling the looper, so posts made on the test's main thread are
        // delivered at once. mA gets "refresh" only once despite the duplicate registration, plus
        // "upload".
        assertEquals(2, mA.events.size());
        assertEquals("refresh", mA.events.get(0));
        assertEquals(null, mA.data.get(0));
        assertEquals("(1/3)", mA.data.get(1));
        assertEquals(1, mB.events.size());
        assertEquals("upload", mB.events.get(0));

        EventBus.unregisterReceiver(mA);
        // Once unregistered, mA gets nothing more while mB still gets the upload.
        EventBus.postEvent("upload", "(2/3)");
        assertEquals(2, mA.events.size());
        assertEquals(2, mB.events.size());
    }

    @Test
    public void eventsPostedOffTheMainThreadArriveOnTheMainThread() throws Exception {
        EventBus.registerReceiver(mA, "done");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("done", true);
            }
        });
        worker.start();
        worker.join();
        // Joining the worker is not enough: a post from another thread waits on the main looper
        // until it runs.
        assertTrue(mA.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mA.events.size());
        assertEquals(Boolean.TRUE, mA.data.get(0));
        // Delivery happens on the main looper's thread, not on the worker that posted.
        assertSame(Looper.getMainLooper().getThread(), mA.threads.get(0));
    }

    @Test
    public void receiverUnregisteredBeforeDeliveryGetsNothing() throws Exception {
        EventBus.registerReceiver(mA, "late");
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("late");
            }
        });
        worker.start();
        worker.join();
        // Unregistering after the post but before the looper runs drops the delivery that was
        // queued.
        EventBus.unregisterReceiver(mA);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mA.events.isEmpty());
    }
}
