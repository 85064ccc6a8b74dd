/*
 * Checks the bus's three delivery paths on Robolectric's main looper: annotated methods on an
 * object and its superclass, EventReceiver callbacks with sticky replay, and posts from a worker
 * thread. Each test unregisters what it registered, and the sticky test clears its sticky names,
 * because the bus is static and this state would otherwise reach other tests. Posts made on the
 * main thread are asserted right after posting with no idling, while a worker's post is seen only
 * after the looper is idled.
 */
package com.nd.hy.android.commons.bus;

import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events reach the receivers registered for their names, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Screen inherits Base's private receiver, so its call shows that registration also scans
     * superclass methods.
     */
    static class Base {
        final List<String> calls = new ArrayList<>();

        @ReceiveEvents(name = "test.bus.base")
        private void onBase() {
            calls.add("base");
        }
    }

    static class Screen extends Base {
        @ReceiveEvents(name = "test.bus.data")
        private void onData(String data) {
            calls.add("data:" + data);
        }

        /**
         * Listed under two names, so one test.bus.data post calls both onData and onAny.
         */
        @ReceiveEvents(name = {"test.bus.none", "test.bus.data"})
        private void onAny() {
            calls.add("any");
        }

        @ReceiveEvents(name = "test.bus.number")
        private void onNumber(int position) {
            calls.add("number:" + position);
        }
    }

    @Test
    public void annotatedMethodsGetTheirEventsUntilUnregistered() {
        Screen screen = new Screen();
        EventBus.registerAnnotatedReceiver(screen);
        EventBus.registerAnnotatedReceiver(screen); // once only

        EventBus.postEvent("test.bus.data", "x");
        EventBus.postEvent("test.bus.none");
        EventBus.postEvent("test.bus.base", 3);       // a method without parameter ignores the data
        EventBus.postEvent("test.bus.number", 7);     // boxed data reaches a primitive parameter
        EventBus.postEvent("test.bus.number", "no");  // data of another type is not passed
        EventBus.postEvent("test.bus.other", "y");
        // Five calls: data:x and any from the data post, any from test.bus.none, base, and
        // number:7. The string posted to number and the post to test.bus.other add nothing, and a
        // second registration would have doubled the count. The size check covers duplicates,
        // which containsAll cannot see.
        assertEquals(5, screen.calls.size());
        assertTrue(screen.calls.containsAll(java.util.Arrays.asList("data:x", "any", "base", "number:7")));

        EventBus.unregisterAnnotatedReceiver(screen);
        EventBus.postEvent("test.bus.data", "z");
        // The count stays at five, so after unregistering the data post reaches no method.
        assertEquals(5, screen.calls.size());
    }

    @Test
    public void stickyEventsReachLaterReceiversUntilCleared() {
        final List<Object> got = new ArrayList<>();
        EventReceiver receiver = new EventReceiver() {
            @Override
            public void onEvent(String eventName, Object data) {
                got.add(eventName + "=" + data);
            }
        };
        EventBus.postEventSticky("test.sticky.a", 1);
        EventBus.postEventSticky("test.sticky.b");
        EventBus.postEvent("test.sticky.c", 2); // not sticky: lost for later receivers
        EventBus.registerReceiver(receiver, "test.sticky.a", "test.sticky.b", "test.sticky.c");
        // Registering replays the stored sticky events at once, in posting order and with null
        // data for b, while c was posted without being sticky and is gone.
        assertEquals(java.util.Arrays.<Object>asList("test.sticky.a=1", "test.sticky.b=null"), got);

        EventBus.unregisterReceiver(receiver);
        // Only a is cleared, so registering again replays b alone; b is cleared at the end so no
        // sticky event outlives the test.
        EventBus.clearStickyEvents("test.sticky.a");
        got.clear();
        EventBus.registerReceiver(receiver, "test.sticky.a", "test.sticky.b");
        assertEquals(java.util.Collections.<Object>singletonList("test.sticky.b=null"), got);
        EventBus.unregisterReceiver(receiver);
        EventBus.clearStickyEvents("test.sticky.b");
    }

    @Test
    public void eventsPostedOffTheMainThreadArriveOnIt() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        EventReceiver receiver = new EventReceiver() {
            @Override
            public void onEvent(String eventName, Object data) {
                threads.add(Thread.currentThread());
            }
        };
        EventBus.registerReceiver(receiver, "test.thread");
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.postEvent("test.thread", "from worker");
            }
        });
        poster.start();
        poster.join();
        // join waits only for the worker's post to return; the receiver has not run yet because
        // delivery is queued on the main looper.
        assertTrue(threads.isEmpty());
        // Idling the main looper runs the queued delivery on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        EventBus.unregisterReceiver(receiver);
    }
}
