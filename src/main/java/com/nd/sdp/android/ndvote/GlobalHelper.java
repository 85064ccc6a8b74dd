/*
 * Static helpers for the current user taken from UCManager, lenient parsing of strings to int and
 * boolean, and lookup of the "sdp-biz-type" value of a business context. A single instance is also
 * available through a lazily loaded holder class, although every helper is static.
 */
package com.nd.sdp.android.ndvote;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;

public class GlobalHelper {

    public GlobalHelper() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so INSTANCE is created once,
     * by class initialization, when it is first needed.
     */
    private static class SingletonHolder {
        public static final GlobalHelper INSTANCE = new GlobalHelper();

        private SingletonHolder() {

        }
    }

    public static GlobalHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 用户是否为游客模式
     */
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }

    /**
     * 获取当前用户uid。
     */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * 获取当前用昵称。无昵称时返回当前用户uid。
     */
    public static String getNickname() {
        // Falls back to the uid as text when there is no current user, no user object, or an empty
        // nickname; for example, uid 1001 gives "1001".
        String name = "";
        if ((UCManager.getInstance().getCurrentUser() != null) &&
                (UCManager.getInstance().getCurrentUser().getUser() != null)) {
            name = UCManager.getInstance().getCurrentUser().getUser().getNickName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        name = getUid() + "";
        return name;
    }

    /**
     * Integer解析结果。
     */
    public static int parseInteger(String value) {
        // Null, empty, whitespace-only or non-numeric input gives 0. Only the emptiness check
        // trims, so "12" gives 12 but " 12" gives 0.
        int result = 0;
        if (value != null && !"".equals(value.trim())) {
            try {
                result = Integer.valueOf(value);
            } catch (NumberFormatException numberFormatException) {
                // 转换异常不做处理。
            }
        }
        return result;
    }

    public static boolean parseBoolean(String value) {
        // Boolean.valueOf returns true only for "true" in any letter case; any other text gives
        // false.
        boolean result = false;
        if (value != null && !"".equals(value.trim())) {
            try {
                result = Boolean.valueOf(value);
            } catch (NumberFormatException numberFormatException) {
                //转换异常不处理
            }
        }
        return result;
    }

    public static String getSdpBizType(String bizContext) {
        // Stays null when bizContext is empty, when the manager has no context for that id, or
        // when the context holds no value for the key.
        String bizType = null;
        if (!TextUtils.isEmpty(bizContext)) {
            IBizContext ctx = BizContextManager.getInstance().getBizContext(bizContext);
            if (ctx != null) {
                final String sdpBizTypeKey = "sdp-biz-type";
                bizType = ctx.getValue(sdpBizTypeKey);
            }
        }

        return bizType;
    }
}
