/*
 * Holds one upload session string per conversation id in a concurrent map owned by the single enum
 * instance; clear drops them all.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload sessions of the content service, by conversation; dropped when IM stops.
 */
public enum SessionProvider {
    instance;

    private final Map<String, String> mSessions = new ConcurrentHashMap<>();

    public String getSession(String conversationId) {
        return conversationId == null ? null : mSessions.get(conversationId);
    }

    public void putSession(String conversationId, String session) {
        // Null keys or values are skipped, since ConcurrentHashMap rejects them.
        if (conversationId != null && session != null) {
            mSessions.put(conversationId, session);
        }
    }

    public void clear() {
        mSessions.clear();
    }
}
