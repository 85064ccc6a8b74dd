package com.nd.android.coresdk.message.pool;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messages the user deleted while they were still being sent or saved, by local id, so that
 * a later save or status change does not bring them back.
 */
public class DeletedMessagePool implements Clearable {

    /**
     * This is a concurrent map, so register, contains and clear need no lock of their own.
     */
    private final Map<String, IMMessage> mDeleted = new ConcurrentHashMap<>();

    public void register(String localMsgId, IMMessage message) {
        // A null id or message is ignored, since ConcurrentHashMap rejects null keys and values.
        if (localMsgId != null && message != null) {
            // Registering the same id again replaces the kept message.
            mDeleted.put(localMsgId, message);
        }
    }

    public boolean contains(String localMsgId) {
        return localMsgId != null && mDeleted.containsKey(localMsgId);
    }

    @Override
    public void clear() {
        mDeleted.clear();
    }
}
