package utils;

import java.util.Locale;

/**
 * The app's language as the views need it (right-to-left placement for Arabic).
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** Whether the app speaks Arabic (its views are placed right to left). */
    public static boolean isArabic() {
        // Only the default locale's language code is checked, so Arabic of any region counts.
        return "ar".equals(Locale.getDefault().getLanguage());
    }
}
