package com.nd.sdp.android.inviting.view.clear;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (characters outside the basic multilingual plane, and the symbol and dingbat
 * blocks) from inserted text.
 */
public class EditEmojiFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; ) {
            // Walks by code point, so a surrogate pair (anything above U+FFFF) is judged and
            // dropped whole, not half by half.
            int codePoint = Character.codePointAt(source, i);
            i += Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                kept.appendCodePoint(codePoint);
            }
        }
        // null keeps the source as it is
        return dropped ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        // Also drops the variation selector U+FE0F and the zero-width joiner U+200D, which glue
        // emoji sequences.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
