/*
 * Passes the core dispatcher's integer connection status to the app's observers, converting each
 * code with IMConnectionStatus.getStatus. One shared subscription exists while any observer is
 * registered: the first add subscribes, and the remove that empties the list unsubscribes.
 */
package nd.sdp.android.im.sdk.im.observer;

import com.nd.android.coresdk.message.MessageDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Passes the IM connection status to the observers the app added.
 */
public final class IMObserverImpl {

    private IMObserverImpl() {
    }

    /** The observers, listening to the dispatcher's connection status while there are any. */
    public static final class ObserverHolder {

        private static final List<IIMObserver> sObservers = new CopyOnWriteArrayList<>();
        private static Subscription sSubscription;

        private ObserverHolder() {
        }

        /**
         * Null and duplicate observers are ignored, so each observer hears each status once.
         */
        public static synchronized void addIMObserver(IIMObserver observer) {
            if (observer == null || sObservers.contains(observer)) {
                return;
            }
            sObservers.add(observer);
            if (sSubscription == null) {
                sSubscription = MessageDispatcher.instance.getIMConnectionStatus().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        // The copy-on-write list lets this loop run while observers are added or
                        // removed, without a ConcurrentModificationException.
                        for (IIMObserver each : sObservers) {
                            each.onIMConnectionStatusChanged(IMConnectionStatus.getStatus(status));
                        }
                    }
                });
            }
        }

        public static synchronized void removeIMObserver(IIMObserver observer) {
            sObservers.remove(observer);
            // Removing an unregistered observer changes nothing.
            if (sObservers.isEmpty() && sSubscription != null) {
                sSubscription.unsubscribe();
                sSubscription = null;
            }
        }
    }
}
