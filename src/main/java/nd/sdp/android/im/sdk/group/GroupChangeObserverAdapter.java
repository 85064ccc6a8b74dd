/*
 * Implements every IGroupChangedObserver callback as an empty body, so a subclass overrides only
 * the callbacks it needs and registers itself through MyGroups.addGroupChangedObserver.
 */
package nd.sdp.android.im.sdk.group;

import java.util.Map;

/**
 * An IGroupChangedObserver that ignores every change; override the ones of interest.
 */
public class GroupChangeObserverAdapter implements IGroupChangedObserver {

    @Override
    public void onGroupListInit() {
    }

    /**
     * The throwable is dropped here, so a failed group load goes unnoticed unless a subclass
     * overrides this.
     */
    @Override
    public void onGroupInitFailed(Throwable tr) {
    }

    @Override
    public void onAddGroup(Group group) {
    }

    @Override
    public void onCreateGroup(Group group) {
    }

    @Override
    public void onRemoveGroup(long gid) {
    }

    @Override
    public void onGroupInfoChange(Group newGroup, Map<String, Object> map) {
    }

    @Override
    public void onGroupLevelChanged(Group group) {
    }

    @Override
    public void onJoinGroupAccept(Group group) {
    }
}
