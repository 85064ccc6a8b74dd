package com.nd.android.im.userinfo_extend;

import android.text.TextUtils;

import com.nd.social3.org.UserInfo;

import java.util.Calendar;

/**
 * What the pages show of a user: the name (the organisation's display name, else the nick name,
 * else the real name, else the uid) and whether today is the user's birthday.
 */
public final class UserInfoUtil {

    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_LUNAR = "is_lunar_calendar";

    private UserInfoUtil() {
    }

    public static String getDisplayName(UserInfo user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getDisplayName())) {
            return user.getDisplayName();
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        if (!TextUtils.isEmpty(user.getRealName())) {
            return user.getRealName();
        }
        return String.valueOf(user.getUid());
    }

    /** The user's birthday ("birthday" of the organisation's values). */
    public static boolean isBirthdayToday(UserInfo user) {
        // A missing birthday counts as not today. The value is read as text, whatever its type.
        if (user == null || user.getExtInfo() == null || user.getExtInfo().get(KEY_BIRTHDAY) == null) {
            return false;
        }
        // Only Boolean true, or the text "true" in any letter case, marks the birthday as lunar.
        Object lunar = user.getExtInfo().get(KEY_LUNAR);
        return isBirthdayToday(String.valueOf(user.getExtInfo().get(KEY_BIRTHDAY)),
                lunar != null && Boolean.parseBoolean(String.valueOf(lunar)));
    }

    /**
     * @param birthday "yyyy-MM-dd" (or "MM-dd")
     * @param isLunarCalendar a lunar birthday can't be told from the solar calendar here: false
     */
    public static boolean isBirthdayToday(String birthday, boolean isLunarCalendar) {
        if (TextUtils.isEmpty(birthday) || isLunarCalendar) {
            return false;
        }
        // Only the last two parts are used, so "1990-03-15" and "03-15" both give March 15.
        String[] parts = birthday.trim().split("-");
        if (parts.length < 2) {
            return false;
        }
        try {
            int month = Integer.parseInt(parts[parts.length - 2]);
            // The day keeps its first two characters, so "15 08:00" is read as 15.
            int day = Integer.parseInt(parts[parts.length - 1].length() > 2
                    ? parts[parts.length - 1].substring(0, 2) : parts[parts.length - 1]);
            Calendar today = Calendar.getInstance();
            // Calendar months count from 0, hence the + 1. Today is taken in the device's time
            // zone.
            return today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) == day;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
