/*
 * Keeps one process-wide list of official-account observers, reached through the single instance,
 * and passes each event to every observer in the order they were added. The list is copy-on-write,
 * so each notify loop walks a snapshot, and an observer that adds or removes observers during a
 * callback does not disturb that loop. Callbacks run at once, on whatever thread calls notify.
 */
package nd.sdp.android.im.contact.psp.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Tells the observers what happens to the user's official accounts: the loading of the list
 * (10021 loaded, 10022 failed), subscriptions and their ends.
 */
public final class OAObserverManager {

    /** Hears what happens to the user's official accounts. */
    public interface IOfficialAccountObserver {

        void onOALoadingStatusChanged(int status);

        void onOfficialAccountSubed(OfficialAccountDetail detail);

        void onOfficialAccountUnSubed(OfficialAccountDetail detail);
    }

    private static final OAObserverManager INSTANCE = new OAObserverManager();

    private final List<IOfficialAccountObserver> mObservers = new CopyOnWriteArrayList<>();

    private OAObserverManager() {
    }

    public static OAObserverManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(IOfficialAccountObserver observer) {
        // A null observer is ignored and one already in the list is skipped, so each observer
        // hears each event only once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(IOfficialAccountObserver observer) {
        // Removing an observer that was never added changes nothing.
        mObservers.remove(observer);
    }

    public void notifyOALoadingStatusChanged(int status) {
        for (IOfficialAccountObserver observer : mObservers) {
            observer.onOALoadingStatusChanged(status);
        }
    }

    public void notifyOfficialAccountSubed(OfficialAccountDetail detail) {
        for (IOfficialAccountObserver observer : mObservers) {
            observer.onOfficialAccountSubed(detail);
        }
    }

    public void notifyOfficialAccountUnSubed(OfficialAccountDetail detail) {
        for (IOfficialAccountObserver observer : mObservers) {
            observer.onOfficialAccountUnSubed(detail);
        }
    }
}
