package nd.sdp.android.im.contact.psp;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Publishes the user's subscribed official accounts each time their list has been read from the
 * service and kept.
 */
public enum PspInitPublisher {
    INTSANCE;

    /**
     * A PublishSubject keeps nothing, so only subscribers already present get a list; late ones
     * miss it.
     */
    private final PublishSubject<List<OfficialAccountDetail>> mInitComplete = PublishSubject.create();

    public void notifyInitComplete(List<OfficialAccountDetail> accounts) {
        mInitComplete.onNext(accounts);
    }

    public Observable<List<OfficialAccountDetail>> getInitCompleteObservable() {
        return mInitComplete.asObservable();
    }
}
