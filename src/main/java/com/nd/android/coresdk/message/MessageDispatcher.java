/*
 * Fans out IM transport events to Rx subjects that callers subscribe to, and to the
 * ICommonObserver list loaded through the service loader. Most on... methods push the event into
 * their subject first, then call the matching observer method in list order, all on the caller's
 * thread. The single enum instance holds every subject, so all callers share the same streams and
 * connection status.
 */
package com.nd.android.coresdk.message;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Hands what the IM transport reports (connection status, messages received, sent, recalled, flag changed,
 * deleted, being forced offline) on to whoever listens, as streams.
 * Connection status codes are those of {@code IMConnectionStatus}: 0 disconnected, 1 connected,
 * 2 connecting, 3 receiving missed messages. The common observers (service loader) hear each of
 * these too.
 */
public enum MessageDispatcher {
    instance;

    /**
     * Seeded with 0, so a new subscriber gets a status at once and getValue starts non-null.
     */
    private final BehaviorSubject<Integer> mConnectionStatus = BehaviorSubject.create(0);
    /**
     * Serialized so onNext calls from several threads reach subscribers one at a time; like the
     * subjects below, it passes on only events that come after a subscription.
     */
    private final Subject<IMessage, IMessage> mMsgReceived = PublishSubject.<IMessage>create().toSerialized();
    private final Subject<IMessage, IMessage> mMsgSend = PublishSubject.<IMessage>create().toSerialized();
    private final Subject<IMessage, IMessage> mMsgRecalled = PublishSubject.<IMessage>create().toSerialized();
    private final Subject<IMessage, IMessage> mMsgFlagUpdated = PublishSubject.<IMessage>create().toSerialized();
    private final Subject<IMessage, IMessage> mMsgDeleted = PublishSubject.<IMessage>create().toSerialized();
    private final Subject<String, String> mAllMsgDeleted = PublishSubject.<String>create().toSerialized();
    private final Subject<Void, Void> mForceOffline = PublishSubject.<Void>create().toSerialized();
    /**
     * Volatile so a list loaded on one thread is seen by the others; null until the first event.
     */
    private volatile List<ICommonObserver> mObservers;

    /** The common observers, found on first use. */
    private List<ICommonObserver> observers() {
        if (mObservers == null) {
            mObservers = ServiceLoaderUtils.getFromServiceLoader(ICommonObserver.class);
        }
        return mObservers;
    }

    /** The connection status, starting with the current one. */
    public BehaviorSubject<Integer> getIMConnectionStatus() {
        return mConnectionStatus;
    }

    public void onIMConnectionStatusChanged(int status) {
        // Only a change is pushed: at status 1, another 1 does nothing, while 2 emits 2 and
        // notifies each observer. The != unboxes getValue and compares numbers.
        if (mConnectionStatus.getValue() == null || mConnectionStatus.getValue() != status) {
            mConnectionStatus.onNext(status);
            for (ICommonObserver observer : observers()) {
                observer.onIMConnectionStatusChanged(status);
            }
        }
    }

    /**
     * Returns the subject itself, whereas getMsgSend and getMsgDeleted hide theirs behind
     * asObservable.
     */
    public Subject<IMessage, IMessage> getMsgReceived() {
        return mMsgReceived;
    }

    /**
     * An exception from an observer ends the loop and reaches the caller, after the stream already
     * got the message.
     */
    public void onMessageReceived(IMMessage message) {
        mMsgReceived.onNext(message);
        for (ICommonObserver observer : observers()) {
            observer.onMessageReceived(message);
        }
    }

    public Observable<IMessage> getMsgSend() {
        return mMsgSend.asObservable();
    }

    public void onMessageSend(IMMessage message) {
        mMsgSend.onNext(message);
        for (ICommonObserver observer : observers()) {
            observer.onMessageSend(message);
        }
    }

    public Subject<IMessage, IMessage> getMsgRecalled() {
        return mMsgRecalled;
    }

    public void onMessageRecalled(IMMessage message) {
        mMsgRecalled.onNext(message);
        for (ICommonObserver observer : observers()) {
            observer.onMessageRecalled(message);
        }
    }

    public Subject<IMessage, IMessage> getMsgFlagUpdated() {
        return mMsgFlagUpdated;
    }

    /** The flag of a message changed (operator: who changed it, or null). */
    public void onMessageFlagUpdate(IMMessage message, int oldFlag, int flag, String operator) {
        // Stream subscribers get only the message; the flags and operator reach only the common
        // observers.
        mMsgFlagUpdated.onNext(message);
        for (ICommonObserver observer : observers()) {
            observer.onMessageFlagChanged(message, flag, oldFlag, operator);
        }
    }

    public Observable<IMessage> getMsgDeleted() {
        return mMsgDeleted.asObservable();
    }

    public void onMessageDeleted(IMMessage message) {
        mMsgDeleted.onNext(message);
        for (ICommonObserver observer : observers()) {
            observer.onMessageDeleted(message, message.getLocalMsgID());
        }
    }

    /** The ids of the conversations all of whose messages were deleted. */
    public Observable<String> getAllMsgDeleted() {
        return mAllMsgDeleted.asObservable();
    }

    /**
     * Only the stream is told; no common observer method runs for this event.
     */
    public void onAllMessageDeleted(String conversationId) {
        mAllMsgDeleted.onNext(conversationId);
    }

    public Observable<Void> getForceOffline() {
        return mForceOffline.asObservable();
    }

    public void onForceOffline() {
        // A Void stream's only item is null; subscribers react to the event itself.
        mForceOffline.onNext(null);
        for (ICommonObserver observer : observers()) {
            observer.onForceOffLine();
        }
    }
}
