package com.nd.schoollife.ui.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * The comment box's input filter: typed or pasted text shows its emotion codes as their pictures,
 * the size of the field's text.
 */
public class CustomCommentFilter implements InputFilter {

    private final int mSize;

    public CustomCommentFilter(Context context, float textSize) {
        // The picture side is the text size cut to whole pixels, so 15.7 gives 15x15.
        mSize = (int) textSize;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Nothing is inserted here (a deletion), and null keeps the edit as it is.
        if (start == end) {
            return null;
        }
        // Only the inserted range is decoded, so text already in the field is left as it was.
        return EmotionManager.getInstance().decode(source.subSequence(start, end), mSize, mSize);
    }
}
