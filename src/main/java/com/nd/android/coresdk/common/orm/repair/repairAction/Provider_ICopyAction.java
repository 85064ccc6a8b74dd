package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * Lists the copy actions offered to the service loader for the database repair (RepairTools), in
 * the order their tables are made and copied: the messages (a FullCopyAction), then the
 * conversations, whose message-derived fields are reset after the copy.
 */
@Keep
public final class Provider_ICopyAction implements IServiceProvider {
    @Override
    public Collection<Class> provide() {
        // Order matters: conversations follow messages, since their fields derived from messages
        // are reset after the copy.
        return Arrays.asList(new Class[]{
                CopyMessageAction.class,
                CopyConversationAction.class
        });
    }
}
