/*
 * Keeps the no-disturb conversation ids in memory only. sync does nothing, so the set holds just
 * what setNoDisturb added since the last clear.
 */
package nd.sdp.android.im.core.noDisturb;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The no-disturb conversations of the account, kept while IM runs.
 */
public class NoDisturbImpl implements NoDisturb {

    /**
     * A concurrent key set, so threads can read and write it without a lock.
     */
    private final Set<String> mConversations = ConcurrentHashMap.newKeySet();

    @Override
    public void sync() {
    }

    @Override
    public void clear() {
        mConversations.clear();
    }

    @Override
    public boolean isNoDisturb(String conversationId) {
        return conversationId != null && mConversations.contains(conversationId);
    }

    @Override
    public void setNoDisturb(String conversationId, boolean noDisturb) {
        // A null id is never stored.
        if (conversationId == null) {
            return;
        }
        if (noDisturb) {
            mConversations.add(conversationId);
        } else {
            mConversations.remove(conversationId);
        }
    }
}
