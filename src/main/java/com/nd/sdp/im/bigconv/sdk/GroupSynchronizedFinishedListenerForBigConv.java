package com.nd.sdp.im.bigconv.sdk;

import java.util.List;

import nd.sdp.android.im.contact.group.IGroupSynchronizedFinishedListener;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Once the groups are known, the big conversation messages kept aside for them are handled and
 * the fills that waited for them start.
 */
public class GroupSynchronizedFinishedListenerForBigConv implements IGroupSynchronizedFinishedListener {

    @Override
    public void onGroupSynchronizedFinished(List<Group> groups) {
        // With null groups no message is processed, but the pending fills still start.
        if (groups != null) {
            for (Group group : groups) {
                BigConvUnknownMessagePool.getInstance().processMessage(group.getConvid());
            }
        }
        // This runs after the loop, so the messages kept aside are handled before the fills start.
        BigConvMessageCompleteManager.getInstance().startPendingComplete();
    }
}
