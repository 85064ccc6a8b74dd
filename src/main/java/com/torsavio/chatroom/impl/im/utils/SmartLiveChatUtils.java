package com.torsavio.chatroom.impl.im.utils;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.Locale;

/**
 * 聊天室显示工具
 */
public enum SmartLiveChatUtils {
    INSTANCE;

    private static final int TEN_THOUSAND = 10000;

    /** A count as shown: below ten thousand as it is, above in ten thousands with one decimal. */
    public String translate(Context context, int num) {
        if (num < TEN_THOUSAND) {
            return String.valueOf(num);
        }
        // Locale.US keeps the decimal point a dot in any device language. For example, 12345 gives
        // "1.2" followed by the ten-thousand suffix.
        return String.format(Locale.US, "%.1f", num / (float) TEN_THOUSAND)
                + context.getString(R.string.live_count_ten_thousand);
    }
}
