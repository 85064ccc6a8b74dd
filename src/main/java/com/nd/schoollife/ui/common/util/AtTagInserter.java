package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.Locale;

/**
 * Puts an @-mention tag into a field at the cursor (in place of the selection), the cursor after it;
 * marks a searched keyword in a text.
 */
public final class AtTagInserter {

    private AtTagInserter() {
    }

    public static void insert(Context context, String tag, EditText editText) {
        Editable text = editText.getText();
        // The selection may run backwards or be -1 with no cursor. min/max and the 0 floor give a
        // valid range, and an empty one only inserts.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, tag);
        // Kept within the text, so the cursor never lands past its end.
        editText.setSelection(Math.min(start + tag.length(), editText.getText().length()));
    }

    /** The text with each place of the keyword (any case) in the colour; the text as it is without a keyword. */
    public static CharSequence highlightKeyword(String text, String keyword, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        String lower = spannable.toString().toLowerCase();
        String key = keyword.toLowerCase();
        // The next search starts after the match, so matches do not overlap: "aa" in "aaa" marks
        // only the first two.
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * How many characters of the text size (pixels) fit in lines lines of widthDp dp (a character
     * taken as wide as it is high).
     */
    public static int calculateMaxSize(Context context, int widthDp, float textSize, int lines) {
        float width = widthDp * context.getResources().getDisplayMetrics().density;
        // 360 dp at density 2 is 720 px; at a text size of 40 px that is 18 a line, 36 in 2 lines.
        // A size below 1 counts as 1, and the answer is never below 1.
        return Math.max(1, (int) (width / Math.max(1f, textSize)) * lines);
    }

    /**
     * At most maxSize characters of the intro, taken around the keyword's first place so that it
     * shows ("..." where the intro is cut).
     */
    public static String truncateIntro(String intro, String keyword, int maxSize) {
        if (intro == null || intro.length() <= maxSize) {
            return intro;
        }
        int at = TextUtils.isEmpty(keyword) ? -1 : intro.toLowerCase().indexOf(keyword.toLowerCase());
        int start = 0;
        // The start moves only when the keyword ends past the first maxSize characters, and never
        // so far that the part runs past the end. For an intro of 100, maxSize 30 and "ab" at 80,
        // the start is 70 and only the front gets "...".
        if (at >= 0 && at + (keyword == null ? 0 : keyword.length()) > maxSize) {
            start = Math.min(at, intro.length() - maxSize);
        }
        String part = intro.substring(start, start + maxSize);
        return (start > 0 ? "..." : "") + part + (start + maxSize < intro.length() ? "..." : "");
    }

    /** A count as a label shows it: up to 9999 as it is, then in ten-thousands ("1.2w"). */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 12345 gives "1.2w". Locale.US keeps the dot as separator whatever the device language.
        return String.format(Locale.US, "%.1fw", count / 10000f);
    }
}
