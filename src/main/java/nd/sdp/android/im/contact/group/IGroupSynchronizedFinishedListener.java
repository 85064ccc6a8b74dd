package nd.sdp.android.im.contact.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Hears that the user's group list has been read and the group conversations made; found
 * through the service loader.
 */
public interface IGroupSynchronizedFinishedListener {

    /**
     * The list holds the user's groups read in the finished sync.
     */
    void onGroupSynchronizedFinished(List<Group> groups);
}
