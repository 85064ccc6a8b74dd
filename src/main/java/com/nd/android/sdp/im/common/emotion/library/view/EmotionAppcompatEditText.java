/*
 * After every text change, the editor drops its image spans and asks EmotionManager to decode the
 * whole text at the current text size. It then copies the image spans of the result onto its own
 * text at the same offsets. insertEmotion only types the code; the watcher then turns that code
 * into an image.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * An editor that shows the emotion codes of its text as their images, as large as its text.
 */
public class EmotionAppcompatEditText extends EditText {

    public EmotionAppcompatEditText(Context context) {
        this(context, null);
    }

    public EmotionAppcompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only afterTextChanged acts, because that is the callback in which the Editable may be
        // changed further; setting spans does not change the text, so it does not call the watcher
        // again.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                showEmotions(text);
            }
        });
    }

    /** Types the emotion's code in place of the selection. */
    public void insertEmotion(String code) {
        Editable text = getText();
        // The selection start can exceed the end when the user selects backwards, and both are -1
        // with no selection, so min/max and the clamp at 0 fix the range; start 5 and end 2
        // replace 2..5.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, code);
    }

    private void showEmotions(Editable text) {
        // Each pass adds spans again for all codes, so without this removal every edit would stack
        // another span on each code.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        // The text size is used as both width and height, so an image is as large as the text.
        int size = (int) getTextSize();
        CharSequence decoded = EmotionManager.getInstance().decode(text.toString(), size, size);
        if (decoded instanceof Spanned) {
            Spanned spanned = (Spanned) decoded;
            for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                // Each span is placed on this text at the start and end it has in the decoded
                // result.
                text.setSpan(span, spanned.getSpanStart(span), spanned.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
