/*
 * Stand-in for the Android support library's TextUtilsCompat (not served): the layout direction
 * of a locale, from the platform's TextUtils.
 */
package android.support.v4.text;

import android.text.TextUtils;

import java.util.Locale;

public final class TextUtilsCompat {

    private TextUtilsCompat() {
    }

    public static int getLayoutDirectionFromLocale(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
