/*
 * Derives display strings for a User from its own fields, with fallbacks to org ex-info. It also
 * estimates the server's current time from the login token, and checks whether a stored birthday
 * falls on a given day in the Gregorian or lunar calendar. isBirthdayToday(User) joins the two by
 * passing the time from getServiceTime to the two-argument check.
 */
package com.nd.android.mycontact.common;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nd.android.mycontact.OrgConfig;
import com.nd.sdp.im.common.utils.calendar2.LunarCalendar;
import com.nd.sdp.im.common.utils.calendar2.LunarUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class UserHelper {
    public UserHelper() {
    }

    /**
     * 获取联系人显示名称
     */
    public static final String getUserDisplayName(User contactUser) {
        if (contactUser == null) {
            return null;
        }

        // Fallback chain: nick name; then org ex-info "real_name" for languages starting with
        // "zh", or "real_name_full" for others; then the org code when OrgConfig allows it;
        // finally the uid, e.g. "10001".
        String nickName = contactUser.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            Map<String, Object> map = contactUser.getOrgExInfo();
            if (CommonUtil.getCurrSysLanguage().startsWith("zh")) {
                if (map != null && map.containsKey("real_name")) {
                    // String.valueOf turns a non-string value into its text.
                    nickName = String.valueOf(map.get("real_name"));
                }
            } else {
                if (map != null && map.containsKey("real_name_full")) {
                    nickName = String.valueOf(map.get("real_name_full"));
                }
            }

            if (TextUtils.isEmpty(nickName)) {
                // 组织内用户优先显示工号，若工号为空，显示uid
                if (OrgConfig.isOrgCodeVisible()) {
                    nickName = CommonUtil.getUserOrgId(contactUser);
                }
                if (TextUtils.isEmpty(nickName)) {
                    nickName = String.valueOf(contactUser.getUid());
                }
            }
        }

        return nickName;
    }

    /**
     * 获取联系人全名称
     */
    public static String getNickNameFull(User contactUser) {
        if (contactUser == null) {
            return null;
        }
        String nickNameFull = contactUser.getNickNameFull();
        if (TextUtils.isEmpty(nickNameFull)) {
            // Falls back to org ex-info "real_name_full"; the result is lowercased and is "" when
            // neither source has a value.
            nickNameFull = MapHelper.getStringValueByKey(contactUser.getOrgExInfo(), "real_name_full", "");
        }

        if (!TextUtils.isEmpty(nickNameFull)) {
            nickNameFull = nickNameFull.toLowerCase();
        }
        return nickNameFull;
    }

    /**
     * 获取联系人简称
     */
    public static String getNickNameShort(User contactUser) {
        if (contactUser == null) {
            return null;
        }
        String nickNameShort = contactUser.getNickNameShort();
        if (TextUtils.isEmpty(nickNameShort)) {
            // Same fallback for the short name, using "real_name_short" and lowercasing the
            // result.
            nickNameShort = MapHelper.getStringValueByKey(contactUser.getOrgExInfo(), "real_name_short", "");
        }

        if (!TextUtils.isEmpty(nickNameShort)) {
            nickNameShort = nickNameShort.toLowerCase();
        }
        return nickNameShort;
    }

    /**
     * 获取联系人生日
     */
    public static String getBirthday(User user) {
        if (user == null) {
            return null;
        }
        return MapHelper.getStringValueByKey(user.getOrgExInfo(), "birthday", "");
    }

    /**
     * Returns 0 when there is no current user, token or token time.
     */
    public static long getServiceTime() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        long currentTime = 0L;
        if (null != currentUser && null != currentUser.getMacToken() && null != currentUser.getMacToken().getCurrentTime()) {
            // Token time plus elapsedRealtime minus getLoginTime; e.g. a token time of 1,000,000
            // with elapsedRealtime 50,000 and login time 20,000 gives 1,030,000.
            currentTime = currentUser.getMacToken().getCurrentTime().getTime()
                    + SystemClock.elapsedRealtime() - currentUser.getLoginTime();
        }
        return currentTime;

    }

    public static boolean isBirthdayToday(long todayTime, User user) {
        boolean isToday = false;
        if (user != null) {

            String birth = getBirthday(user);

            if (TextUtils.isEmpty(birth)) {
                return false;
            }
            // The first two dash-separated parts are read as month and day, so "03-15" gives m=3,
            // d=15; any further parts are ignored.
            String[] array = birth.split("-");
            if (array.length < 2) {
                Logger.w("isBirthdayToday", "user birth " + birth);
                return false;
            }
            int m = StringUtils.parseStringToInt(array[0], -1);
            int d = StringUtils.parseStringToInt(array[1], -1);
            // parseStringToInt yields -1 for unparsable parts, and that rejects the birthday.
            if (m == -1 || d == -1) {
                Logger.w("isBirthdayToday", "user birth " + birth);
                return false;
            }
            Map<String, Object> org_ex_info = user.getOrgExInfo();
            // A "birthday_type" of 1 means lunar; a missing key defaults to 0, meaning Gregorian.
            boolean isLunar = MapHelper.getIntValueByKey(org_ex_info, "birthday_type", 0) == 1;
            if (!isLunar) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(todayTime);

                // Calendar.MONTH is zero-based, hence the +1; the day is taken in the default time
                // zone.
                if (c.get(Calendar.DATE) == d && c.get(Calendar.MONTH) + 1 == m) {
                    isToday = true;
                }
            } else {
                LunarCalendar calendar = LunarUtils.getLunarCalendar(new Date(todayTime));
                // Lunar month and day are compared to m and d directly, with no offset.
                if (calendar.getDay() == d && calendar.getMonth() == m) {
                    isToday = true;
                }
            }
        }
        return isToday;
    }

    public static boolean isBirthdayToday(User user) {
        // If no token time is available, the check runs against time 0.
        long currentTime = getServiceTime();
        return isBirthdayToday(currentTime, user);
    }
}
