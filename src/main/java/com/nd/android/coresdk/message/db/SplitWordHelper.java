package com.nd.android.coresdk.message.db;

import java.util.Locale;

/**
 * Splits message text into the words of the full-text index: each CJK character is a word of
 * its own (the index's tokenizer only splits on spaces and punctuation), other text keeps its
 * words; everything in lower case.
 */
final class SplitWordHelper {

    private static final SplitWordHelper INSTANCE = new SplitWordHelper();

    private SplitWordHelper() {
    }

    static SplitWordHelper getSplitWord() {
        return INSTANCE;
    }

    String split(String text) {
        if (text == null) {
            // Null gives the empty string, never null.
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                // The spaces around each Han character make it a word of its own: "Hi中文" becomes
                // "Hi 中  文 " before the last step.
                result.append(' ').appendCodePoint(codePoint).append(' ');
            } else {
                result.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // Locale.ROOT keeps lower-casing the same on every device locale. Runs of whitespace
        // collapse and the ends are trimmed, so "Hi 中  文 " ends as "hi 中 文".
        return result.toString().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }
}
