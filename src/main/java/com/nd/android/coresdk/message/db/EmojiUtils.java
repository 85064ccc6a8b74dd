package com.nd.android.coresdk.message.db;

/**
 * Prepares emoji in text for the search index.
 */
final class EmojiUtils {

    private EmojiUtils() {
    }

    /** The text with each emoji (a code point outside the basic plane) replaced by a space. */
    static String emojiChange(String text) {
        // Null in gives null out.
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Both chars of a surrogate pair become one space, which keeps the words on either
            // side apart: "a" + U+1F600 + "b" gives "a b".
            result.append(Character.isSupplementaryCodePoint(codePoint) ? " " : new String(Character.toChars(codePoint)));
            i += Character.charCount(codePoint);
        }
        return result.toString();
    }
}
