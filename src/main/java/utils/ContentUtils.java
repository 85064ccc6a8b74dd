package utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text of the social contents. An @-mention is kept in the text as the tag
 * {@code <m uid="123">@name</m>}.
 */
public final class ContentUtils {

    private static final Pattern AT_TAG = Pattern.compile("<m\\s+uid=\"\\d*\">(@[^<]*)</m>");

    private ContentUtils() {
    }

    /** @return the text with each @-mention tag turned into its plain "@name" */
    public static String getOnlyAtContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return AT_TAG.matcher(content).replaceAll("$1");
    }
}
