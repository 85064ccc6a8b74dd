/*
 * Reads the signed-in user from UCManager: whether one is logged in, the uid as text, and the
 * avatar address.
 */
package com.nd.sdp.android.uc.client.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 当前登录用户的便捷读取
 */
public final class UCManagerUtil {

    /** 头像默认尺寸 */
    private static final int AVATAR_SIZE = 80;

    private UCManagerUtil() {
    }

    /**
     * 是否有登录用户
     */
    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 当前用户 uid 的文本，未登录时为 "0"
     */
    public static String getUserId() {
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    /**
     * 当前用户头像地址，未登录时为空串
     */
    public static String getUserAvatar() {
        UCManager manager = UCManager.getInstance();
        // Checked first, so a guest gets the empty string without any call to getAvatarWithUid.
        if (manager.getCurrentUser() == null) {
            return "";
        }
        // The avatar is requested at the fixed AVATAR_SIZE, whatever size the caller will show it
        // at.
        return manager.getAvatarWithUid(manager.getCurrentUserId(), null, AVATAR_SIZE);
    }
}
