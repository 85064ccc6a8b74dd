/*
 * Decides per chat type whether topping and do-not-disturb are permitted, and whether the type is
 * in the unread-in-point list, by looking up the type's string value in '||'-separated id lists
 * read from CompPage_Chat. It also passes through the add-friend button visibility flag, and one
 * shared instance is reached through getInstance.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.im.bean.ChatType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 对话框过滤器类
 *
 */
public class ChatConversationFilter {
    private static final ChatConversationFilter INSTANCE = new ChatConversationFilter();

    private ChatConversationFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ChatConversationFilter getInstance() {
        return INSTANCE;
    }

    public boolean isTopAllowed(ChatType chatType) {
        return !containsId(CompPage_Chat.getTopUnables(), chatType.getStringValue());
    }

    public boolean isDisturbAllowed(ChatType chatType) {
        return !containsId(CompPage_Chat.getDisturbUnables(), chatType.getStringValue());
    }

    public boolean isUnreadInPoint(ChatType chatType) {
        return containsId(CompPage_Chat.getUnreadInPoints(), chatType.getStringValue());
    }

    /**
     * Splits idArr on the literal two-character separator "||" and compares each piece exactly
     * with id, so "1||2" contains "2" but not " 2". A null or empty list contains nothing, so both
     * allow checks return true and isUnreadInPoint returns false.
     */
    private boolean containsId(String idArr, String id) {
        if (TextUtils.isEmpty(idArr)) {
            return false;
        } else {
            String[] unableArr = idArr.split("\\|\\|");
            for (String unable : unableArr) {
                if (unable.equals(id)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean isAddFriendBtnVisible() {
        return CompPage_Chat.isVisibleAddFriendBtn();
    }
}
