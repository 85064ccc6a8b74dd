package nd.sdp.android.im.sdk.friend;

import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Tells listeners what happens to the user's friends (read, added, deleted, modified).
 */
public final class FriendOpManager {

    private static final FriendOpManager INSTANCE = new FriendOpManager();

    /**
     * Serialized, so notifyFriendOp may be called from several threads. A PublishSubject gives
     * subscribers only the operations sent after they subscribe, and this one never completes.
     */
    private final Subject<Pair<FriendOp, Friend>, Pair<FriendOp, Friend>> mOps =
            new SerializedSubject<>(PublishSubject.<Pair<FriendOp, Friend>>create());

    private FriendOpManager() {
    }

    public static FriendOpManager getInstance() {
        return INSTANCE;
    }

    /** The friend operations from now on; the stream lives as long as the program. */
    public Observable<Pair<FriendOp, Friend>> getFriendOpKeepAction() {
        // Buffers without bound for slow subscribers, so no operation is dropped for backpressure.
        return mOps.onBackpressureBuffer();
    }

    public void notifyFriendOp(FriendOp op, Friend friend) {
        // The friend is null for inited.
        mOps.onNext(Pair.create(op, friend));
    }
}
