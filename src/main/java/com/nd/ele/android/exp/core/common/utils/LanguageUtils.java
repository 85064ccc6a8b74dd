package com.nd.ele.android.exp.core.common.utils;

import java.util.Locale;

/**
 * The app's language as the exam pages name it ("zh-CN", "en-US").
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static String getLangCode() {
        Locale locale = Locale.getDefault();
        // Without a country only the language is given: "en", not "en-".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
