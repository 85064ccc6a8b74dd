package utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;

/**
 * What the pages' URL macros need of the signed-in user.
 */
public final class CurrentUserUtils {

    private CurrentUserUtils() {
    }

    /**
     * @return the MAC key of the signed-in user's token; "" when nobody is signed in
     */
    public static String getMacKey() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // No user, no token or no key all end in "", so the macros never get null.
        MacToken token = user == null ? null : user.getMacToken();
        return token == null || token.getMacKey() == null ? "" : token.getMacKey();
    }
}
