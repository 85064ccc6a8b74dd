package utils.ListenerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages waiting for the user to sign in, by the key they registered under; a component that
 * sees the sign-in tells those of its key.
 */
public final class SocialLoginListenerUtils {

    private static final SocialLoginListenerUtils INSTANCE = new SocialLoginListenerUtils();

    /**
     * Guarded by this instance's lock; a key's list may stay in the map after its last listener is
     * removed.
     */
    private final Map<String, List<ISocialLoginListener>> mListeners = new HashMap<>();

    private SocialLoginListenerUtils() {
    }

    public static SocialLoginListenerUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, ISocialLoginListener listener) {
        List<ISocialLoginListener> listeners = mListeners.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(key, listeners);
        }
        // A listener is added only once per key.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(String key, ISocialLoginListener listener) {
        List<ISocialLoginListener> listeners = mListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** Tells the pages of the key that the user signed in. */
    public void notifyLoginSuccess(String key) {
        List<ISocialLoginListener> listeners;
        synchronized (this) {
            // A copy is taken under the lock and called outside it, so a listener may register or
            // unregister during onLogin without breaking the loop.
            listeners = mListeners.get(key) == null ? new ArrayList<>() : new ArrayList<>(mListeners.get(key));
        }
        for (ISocialLoginListener listener : listeners) {
            listener.onLogin();
        }
    }
}
