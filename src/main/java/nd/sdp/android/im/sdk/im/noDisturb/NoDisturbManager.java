package nd.sdp.android.im.sdk.im.noDisturb;

import nd.sdp.android.im.core.noDisturb.NoDisturb;
import nd.sdp.android.im.sdk._IMManager;

/**
 * The user's no-disturb settings, through the IM core's no-disturb business.
 */
public enum NoDisturbManager {
    INSTANCE;

    /** Reads the settings again. */
    public void sync() {
        // When the core has no no-disturb business, each of these calls does nothing.
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        if (noDisturb != null) {
            noDisturb.sync();
        }
    }

    /** The conversation is no longer set to no-disturb. */
    public void resetNoDisturb(String conversationId) {
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        if (noDisturb != null) {
            // Only clears the setting; nothing here turns it on.
            noDisturb.setNoDisturb(conversationId, false);
        }
    }

        /** Forgets the settings (IM stopped). */
    public void clear() {
        NoDisturb noDisturb = _IMManager.instance.getBusiness(NoDisturb.class);
        if (noDisturb != null) {
            noDisturb.clear();
        }
    }
}
