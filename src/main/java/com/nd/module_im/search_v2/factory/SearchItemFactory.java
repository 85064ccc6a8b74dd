/*
 * Turns a conversation into a search item keyed by its chatter URI. The group check reads the
 * conversation's entity group type and runs first, while the person check classifies the URI
 * itself through MessageEntity.
 */
package com.nd.module_im.search_v2.factory;

import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.SearchItem;
import com.nd.module_im.search_v2.pojo.UserResult;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchItemFactory {

    // 群聊返回群结果，单聊返回用户结果，其余返回 null
    public static SearchItem create(IConversation conversation) {
        String id = conversation.getChatterURI();
        if (conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            return new GroupResult(id);
        } else if (MessageEntity.getType(id) == MessageEntity.PERSON) {
            return new UserResult(id);
        }
        // Callers must skip null, which is what any conversation that is neither a group nor a
        // person gives.
        return null;
    }
}
