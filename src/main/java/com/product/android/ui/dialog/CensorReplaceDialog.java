/*
 * Builds an alert dialog whose positive button rewrites copies of the given texts and whose
 * negative button only dismisses it. The three lists are read by the same index: entry i of
 * censorIndexArray and of atPicIndexArray holds the [start, end) ranges for texts.get(i), and a
 * missing entry means no ranges. The originals stay untouched, since each result is a new
 * SpannableStringBuilder.
 */
package com.product.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers to replace the sensitive words found in the texts: on "Replace" each word becomes as many
 * '*' as it has characters (a word overlapping a picture range is kept) and the listener gets the
 * new texts, in the order given.
 */
public class CensorReplaceDialog extends AlertDialog {

    public interface CensorReplaceListener {
        void onReplaced(List<Editable> resultList);
    }

    /**
     * May stay null; Replace then still builds the results, but nothing receives them.
     */
    private CensorReplaceListener mListener;

    public CensorReplaceDialog(Context context, final List<List<int[]>> censorIndexArray,
                               final List<List<int[]>> atPicIndexArray, final List<Editable> texts) {
        super(context);
        setMessage(context.getString(R.string.forum_censor_replace_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.forum_censor_replace), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Editable> results = new ArrayList<Editable>();
                for (int i = 0; i < texts.size(); i++) {
                    SpannableStringBuilder result = new SpannableStringBuilder(texts.get(i));
                    for (int[] word : i < censorIndexArray.size() ? censorIndexArray.get(i) : new ArrayList<int[]>()) {
                        // A word ending past the current text length is skipped instead of
                        // throwing.
                        if (word[1] <= result.length() && !overlaps(word, i < atPicIndexArray.size() ? atPicIndexArray.get(i) : null)) {
                            // Replacing [2, 5) in "abcdef" gives "ab***f" with the same length, so
                            // the other ranges still point at the same characters.
                            result.replace(word[0], word[1], stars(word[1] - word[0]));
                        }
                    }
                    results.add(result);
                }
                if (mListener != null) {
                    mListener.onReplaced(results);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.forum_cancel), (OnClickListener) null);
    }

    public void setReplaceListener(CensorReplaceListener listener) {
        mListener = listener;
    }

    private static boolean overlaps(int[] word, List<int[]> ranges) {
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            // Half-open ranges overlap when each starts before the other ends: [2, 5) and [4, 6)
            // overlap, while [2, 5) and [5, 6) do not.
            if (word[0] < ranges.get(i)[1] && ranges.get(i)[0] < word[1]) {
                return true;
            }
        }
        return false;
    }

    private static String stars(int count) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stars.append('*');
        }
        return stars.toString();
    }
}
