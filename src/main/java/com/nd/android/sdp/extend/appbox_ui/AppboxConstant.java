/*
 * Shared app box constants: two badge type codes, "0" and "1", a search-bar property key, and a
 * message cap of 99 with its "99+" label.
 */
package com.nd.android.sdp.extend.appbox_ui;

import com.nd.sdp.imapp.fix.Hack;

public class AppboxConstant {
    public static final String TYPE_RED_BADGE = "0";
    public static final String TYPE_RED_BADGE_BY_NUMBER = "1";
    // 一些扩展定制化的属性
    public static final String COM_ND_SOCIAL_APPLIST_SEARCH_BAR = "com.nd.social.applist.search_bar";

    public static final String MESSAGE_OVER_99 = "99+";
    public static final int MESSAGE_DEFAULT_MAX = 99;

    public AppboxConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
