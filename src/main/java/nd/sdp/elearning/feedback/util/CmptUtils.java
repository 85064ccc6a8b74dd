/*
 * Normalizes request host strings to end with exactly one trailing slash or none, with overloads
 * that also attach a suffix and a prefix when the slash changes. It also reports the UI language,
 * with a Chinese fallback. The one-argument fixRequestHost delegates to the two-argument one with
 * endSlash true.
 */
package nd.sdp.elearning.feedback.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

public final class CmptUtils {

    public CmptUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String END_URL = "/";

    public static String fixRequestHost(String source) {
        return fixRequestHost(source, true);
    }

    public static String fixRequestHost(String source, boolean endSlash) {
        // Null or empty input is returned as is; otherwise the string is trimmed first, so " a/b "
        // becomes "a/b/" with endSlash true, and "a/b/" becomes "a/b" with endSlash false. Only
        // one slash is removed, so "a//" becomes "a/".
        if (!TextUtils.isEmpty(source)) {
            source = source.trim();
            if (!source.endsWith(END_URL)) {
                if (endSlash) {
                    source = source + END_URL;
                }
            } else if (!endSlash) {
                source = source.substring(0, source.length() - 1);
            }
        }
        return source;
    }

    /**
     * The suffix, when not null, is added only when the trailing slash is appended or removed.
     */
    public static String fixRequestHost(String source, String suffix, boolean endSlash) {
        if (!TextUtils.isEmpty(source)) {
            source = source.trim();
            // Example: ("a", "v1", true) gives "a/v1", while ("a/", "v1", true) stays "a/" because
            // the slash is already there.
            if (!source.endsWith(END_URL)) {
                if (endSlash) {
                    if (suffix != null) {
                        // Appends the slash followed by the suffix.
                        source += END_URL + suffix;
                    } else {
                        source += END_URL;
                    }
                }
            } else {
                if (!endSlash) {
                    if (suffix != null) {
                        source = source.substring(0, source.length() - 1) + suffix;
                    } else {
                        source = source.substring(0, source.length() - 1);
                    }
                }
            }
        }
        return source;
    }

    public static String fixRequestHost(String source, String pre, String suffix, boolean endSlash) {
        if (!TextUtils.isEmpty(source)) {
            source = source.trim();
            if (!source.endsWith(END_URL)) {
                if (endSlash) {
                    if (suffix != null) {
                        // pre, with null read as empty, is prepended only in the branches that
                        // change the slash, as suffix is: ("b", "x", "c", true) gives "xb/c", but
                        // ("b/", "x", "c", true) returns "b/" unchanged.
                        source = (pre == null ? "" : pre) + source + END_URL + suffix;
                    } else {
                        source = (pre == null ? "" : pre) + source + END_URL;
                    }
                }
            } else {
                if (!endSlash) {
                    if (suffix != null) {
                        source = (pre == null ? "" : pre) + source.substring(0, source.length() - 1) + suffix;
                    } else {
                        source = (pre == null ? "" : pre) + source.substring(0, source.length() - 1);
                    }
                }
            }
        }
        return source;
    }

    public static String getCurrentLanguage(Context context) {
        String lang = null;
        if (context != null) {
            lang = context.getResources().getConfiguration().locale.getLanguage();
        }
        // A null context or an empty language falls back to the language code of Locale.CHINA,
        // "zh".
        return TextUtils.isEmpty(lang) ? Locale.CHINA.getLanguage() : lang;
    }
}
