package utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text of the social contents. An @-mention is kept in the text as the tag
 * {@code <m uid="123">@name</m>}.
 */
public final class ContentUtils {

    private static final Pattern AT_TAG = Pattern.compile("<m\\s+uid=\"\\d*\">(@[^<]*)</m>");
    private static final Pattern INPUT_AT_TAG = Pattern.compile("<m\\s+uid\\s*=\\s*\"(\\d*)\"\\s*>(@[^<]*)</m>");

    private ContentUtils() {
    }

    /** @return the typed text as it is sent: each @-mention tag in its plain form {@code <m uid="123">@name</m>} */
    public static String replaceAllInputAt(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return INPUT_AT_TAG.matcher(content).replaceAll("<m uid=\"$1\">$2</m>");
    }

    /** @return the text with each @-mention tag turned into its plain "@name" */
    public static String getOnlyAtContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return AT_TAG.matcher(content).replaceAll("$1");
    }
}
