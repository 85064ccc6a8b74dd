/*
 * Gives the guide its own private SharedPreferences file with string get and put helpers; each
 * call looks the file up again by name.
 */
package lib.dependency.nd.com.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The guide's own preferences.
 */
public final class PreferenceUtils {

    /**
     * Renaming this starts from an empty file, so the guide would count as never shown.
     */
    private static final String PREFERENCES_NAME = "greenhand_guide";

    private PreferenceUtils() {
    }

    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never written.
     */
    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
