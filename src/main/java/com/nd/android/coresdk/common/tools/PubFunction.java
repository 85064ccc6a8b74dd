package com.nd.android.coresdk.common.tools;

import java.util.regex.Pattern;

/**
 * Text helpers of the message flow.
 */
public final class PubFunction {

    /** An emotion code in message text, e.g. "[smile]" or "[:smile:]". */
    private static final Pattern EMOTION = Pattern.compile("\\[:?[^\\[\\]\\s]{1,16}:?\\]");

    private PubFunction() {
    }

    /** The text with each emotion code replaced. */
    public static String replaceEmotion(String text, String replacement) {
        if (text == null) {
            return null;
        }
        // replaceAll treats "$" and "\" in the replacement as group references. For example
        // "hi[smile]" with "*" gives "hi*", while "[a b]" stays because of the space.
        return EMOTION.matcher(text).replaceAll(replacement);
    }
}
