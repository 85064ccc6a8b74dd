package nd.sdp.android.im.contact.group;

import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * How far the user's group list has loaded: it follows the group list's init events from the
 * moment it is first asked.
 */
public enum GroupInnerUtil {
    INSTANCE;

    /**
     * Volatile so a state written by the observer is seen by readers on any thread.
     */
    private volatile SynState mSynState = SynState.unstart;

    /**
     * The observer is added only when INSTANCE is first used. Init events before that are missed,
     * and the state stays unstart until the next one.
     */
    GroupInnerUtil() {
        MyGroups.getInstance().addGroupChangedObserver(new GroupChangeObserverAdapter() {
            @Override
            public void onGroupListInit() {
                mSynState = SynState.success;
            }

            @Override
            public void onGroupInitFailed(Throwable tr) {
                mSynState = SynState.faild;
            }
        });
    }

    public SynState getSynState() {
        return mSynState;
    }

    public boolean isLoadSuccess() {
        return mSynState == SynState.success;
    }
}
