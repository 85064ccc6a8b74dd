/*
 * Extends the chat image provider with group awareness: while attached, it listens for group
 * removals and closes the grid when the removed group matches this conversation's chatter.
 */
package com.nd.module_im.im.chatImage;

import android.os.Bundle;

import com.nd.module_im.im.chatImage.grid.ImageGridView;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;

public class GroupAwareChatImageProvider extends ChatImageProvider {
    private GroupChangeObserverAdapter groupObserver = new GroupChangeObserverAdapter()
    {
        @Override
        public void onRemoveGroup(long groupId) {
            super.onRemoveGroup(groupId);
            // The chatter URI is parsed as a number and compared with the removed group's id, and
            // a match closes the grid.
            if (StringUtils.getLong(conversation.getChatterURI()) == groupId) {
                grid.finish();
            }
        }
    };

    @Override
    public void initWithArguments(ImageGridView grid, Bundle args) {
        super.initWithArguments(grid, args);
        MyGroups.getInstance().addGroupChangedObserver(groupObserver);
    }

    @Override
    public void detach() {
        super.detach();
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver);
    }
}
