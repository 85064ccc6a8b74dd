package nd.sdp.android.im.core.noDisturb;

import com.nd.android.coresdk.business.IBusiness;

/**
 * The conversations the user set to no-disturb.
 */
public interface NoDisturb extends IBusiness {

    void sync();

    /**
     * Drops the setting of every conversation.
     */
    void clear();

    boolean isNoDisturb(String conversationId);

    void setNoDisturb(String conversationId, boolean noDisturb);
}
