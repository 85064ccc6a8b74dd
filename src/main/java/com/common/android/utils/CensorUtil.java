package com.common.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.nd.android.censorsdk.CensorFilter;
import com.nd.android.censorsdk.bean.CensorWordListAndIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks what the user wrote for sensitive words (through the sensitive-word service of
 * {@link CensorFilter}) before it is sent, and marks the words found in the fields.
 */
public final class CensorUtil {

    /** Told on the main thread; the lists hold, per text, the [start, end) ranges of the words found. */
    public interface CensorCallback {
        /** No sensitive word. */
        void onCensorPass();

        /** Words were found and the user may replace them. */
        void onCensorReplace(List<List<int[]>> censorIndexArray);

        /** Words were found and the text may not be sent. */
        void onCensored(List<List<int[]>> censorIndexArray);

        /** The check could not be made. */
        void onCensorError();
    }

    /**
     * Every callback is posted through this handler, so it runs on the main thread whatever thread
     * called checkCensor.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CensorUtil() {
    }

    /**
     * Checks the texts off the main thread.
     *
     * @param fields      the fields the texts come from (unused here; the caller marks them)
     * @param bizType     the business the texts are written for, e.g. "FORUM"
     * @param replaceable whether found words may be replaced (onCensorReplace) or refuse the
     *                    texts (onCensored)
     */
    public static void checkCensor(final Context context, EditText[] fields, final String[] texts,
                                   final String bizType, final boolean replaceable, final CensorCallback callback) {
        // A new thread is started for each call, so the service lookups stay off the calling
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // There is one list per text, in the order of texts, so entry i of the callback's
                // list belongs to texts[i].
                final List<List<int[]>> found = new ArrayList<List<int[]>>();
                boolean any = false;
                try {
                    for (String text : texts) {
                        List<int[]> ranges = new ArrayList<int[]>();
                        for (CensorWordListAndIndex word : CensorFilter.getInstance(context)
                                .getCensorWord(text, bizType, 0, "").getCensorWordListAndIndexList()) {
                            ranges.add(word.getCensorWordIndex());
                        }
                        // A text with no words still adds an empty list, which keeps the positions
                        // aligned. Once any text has words, any stays true.
                        any |= !ranges.isEmpty();
                        found.add(ranges);
                    }
                } catch (Exception e) {
                    // Any failure, even after some texts were checked, drops the partial results
                    // and reports only onCensorError.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCensorError();
                        }
                    });
                    return;
                }
                // The flag is copied to a final local so the posted runnable can read it.
                final boolean hasWords = any;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasWords) {
                            callback.onCensorPass();
                        } else if (replaceable) {
                            callback.onCensorReplace(found);
                        } else {
                            callback.onCensored(found);
                        }
                    }
                });
            }
        }).start();
    }

    /** The ranges of the field's pictures (emotions, @-mentions shown as pictures): a replacement keeps them. */
    public static List<int[]> getCensorIndexes(EditText editText) {
        List<int[]> ranges = new ArrayList<int[]>();
        Editable text = editText.getText();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            ranges.add(new int[]{text.getSpanStart(span), text.getSpanEnd(span)});
        }
        return ranges;
    }

    /** Colours the words of the text at index in the field red, and puts the cursor back at selection. */
    public static void markCensor(List<List<int[]>> censorIndexArray, EditText editText, int selection, int index) {
        // An index past the results marks nothing and leaves the cursor where it is.
        if (index >= censorIndexArray.size()) {
            return;
        }
        Editable text = editText.getText();
        for (int[] range : censorIndexArray.get(index)) {
            // A range reaching past the current text, for example after the text was shortened
            // since the check, is skipped rather than passed to setSpan.
            if (range[1] <= text.length()) {
                text.setSpan(new ForegroundColorSpan(Color.RED), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The selection is clamped because setSelection past the end of the text throws.
        editText.setSelection(Math.min(selection, text.length()));
    }
}
