/*
 * Small helpers for the backpack screens: clearing cached gift item types, converting dp to
 * pixels, formatting timestamps and recording durations for display, and getting the host
 * application's context.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Calendar;
import java.util.Locale;

public final class Utils  {
	public static void clearGiftItemTypeCache(Context context) {
		if (context != null) {
			SharedPreferences sps = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sps.edit();
			// The stored update time is zeroed along with clearing the item type cache below; a
			// null context makes the whole call do nothing.
			editor.putLong("key_sys_business_updatetime", 0);
			editor.commit();

			com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.clearItemTypesCache(context);
		}
	}

	public static int dipToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is truncated, e.g. 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

	public static String format2HumanTime(Context context, long time) {
		long span = System.currentTimeMillis() - time;
		// Times in the future count as zero, so they show as just now.
		span = span > 0 ? span : 0;
		String timeString;

		if (span < DateUtils.HOUR_IN_MILLIS) {
			// Under an hour shows whole minutes, e.g. 30 minutes ago gives 30; under one minute
			// the count is 0 and the just-now text is used.
			long spanInMinute = span / DateUtils.MINUTE_IN_MILLIS;
			if (spanInMinute == 0) {
				timeString = context.getResources().getString(R.string.bp_just_now);
			} else {
				timeString = context.getResources().getString(R.string.bp_minutes_before, spanInMinute);
			}
		} else {
			StringBuilder timeText = new StringBuilder();
			Calendar now = Calendar.getInstance();
			Calendar then = Calendar.getInstance();
			then.setTimeInMillis(time);

			String rule;
			if (now.get(Calendar.YEAR) - then.get(Calendar.YEAR) > 0) {
				rule = "yyyy-MM-dd";
			} else {
				// Reached when the timestamp is not in an earlier year, so the day-of-year
				// difference picks today, yesterday or a month-day pattern.
				int dayOfYearError = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
				if (dayOfYearError == 0) {
					rule = context.getResources().getString(R.string.bp_today_hm);
				} else if (dayOfYearError == 1) {
					rule = context.getResources().getString(R.string.bp_yesterday_hm);
				} else {
					rule = "MM-dd HH:mm";
				}
			}

			timeText.append(FastDateFormat.getInstance(rule, null, null).format(time));
			timeString = timeText.toString();
		}

		return timeString;
	}

	public static Context getHostContext(){
		return AppFactory.instance().getApplicationContext();
	}

    public static String recordTimeToString(int recordTime) {
        // E.g. 125000 ms gives 2 minutes and 5 seconds, shown as "02:05".
        int min = recordTime / 60000;
        int sec = (recordTime % 60000) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }
}
