package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.ui.util.im.ImUtil;

/**
 * Id of the signed-in account, as the local album tables key their rows.
 */
public final class AccountUtil {
    private AccountUtil() {
    }

    /**
     * Comes from the IM layer, so it follows whoever is signed in there.
     */
    public static String getCurrentUid() {
        return ImUtil.getCurrentUidStr();
    }
}
