/*
 * Supplies the "split" entry for the long-press menu of a chat message. A single SplitMenu is
 * returned only when all three checks pass. The message must not be burn-after-read, and a group
 * message must not come from a group whose cached message policy is Burn. MessageFileProvider must
 * also report an existing local file for it. Otherwise the list is empty.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenusCreator;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@Keep
@Service(IChatListLongClickMenusCreator.class)
public final class SplitMenusCreator implements IChatListLongClickMenusCreator {

    public SplitMenusCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    public List<IChatListLongClickMenu> createMenus(@NonNull Context context, @NonNull ISDPMessage message) {
        // Both results have a fixed size, so callers cannot add to the returned list.
        return isSupportSplit(context, message) ? Arrays.asList((IChatListLongClickMenu) new SplitMenu())
                : Collections.emptyList();
    }

    private boolean isSupportSplit(Context context, ISDPMessage message) {
        if (message.isBurn()) return false;
        if (message.getEntityGroupType() == EntityGroupType.GROUP) {  //过滤阅后即焚群消息
            // When the conversation or the cached group is missing, the policy check is skipped
            // and the decision falls to the file check.
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation != null) {
                Group group = (Group) ContactCacheManager.getInstance().getContact(ContactCacheType.GROUP, conversation.getChatterURI());
                if (group != null) {
                    GroupMsgPolicy groupMsgPolicy = group.getMsgPolicy();
                    if (groupMsgPolicy == GroupMsgPolicy.Burn)
                        return false;
                }
            }
        }
        // toBlocking().first() blocks the calling thread until the file lookup emits, and throws
        // if it completes without emitting.
        Pair<Boolean, File> pair = MessageFileProvider.getMessageFile(context, message).toBlocking().first();
        // Requires the lookup's flag to be true and the file to be non-null and present on disk.
        return pair != null && pair.first && pair.second != null && pair.second.exists();
    }
}
