/*
 * Turns <mark>…</mark> pairs in a string into coloured text: the tags are removed and the text
 * that was between them gets a foreground-colour span.
 */
package com.nd.hy.android.refactor.elearning.template.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 字符串高亮处理
 *
 */

public class HighLightTextView extends AppCompatTextView {

    public static final String HIGHT_TAG_BEGIN = "<mark>";
    public static final String HIGHT_TAG_END = "</mark>";

    public HighLightTextView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null clears the text. A string with no begin tag, or whose first end tag sits at index 0, is
     * shown as is, tags included.
     */
    public void setHighLightText(String str) {

        if (str != null) {
            int beginIndex = str.indexOf(HIGHT_TAG_BEGIN);
            int endIndex = str.indexOf(HIGHT_TAG_END);
            SpannableStringBuilder builder =
                    new SpannableStringBuilder(str);
            // Each pass removes one begin tag and one end tag, so the loop ends once either tag is
            // no longer found.
            while (endIndex > 0 & beginIndex >= 0) {
                //设置字体颜色
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color14)),
                        beginIndex,
                        endIndex,
                        //设置只影响被寻找到的字符串
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span is set before the tags are removed; the builder shifts and shrinks
                // spans as text is deleted. For "a<mark>bc</mark>d" the span starts as [1,9),
                // becomes [1,3) once the six-character begin tag goes, and stays over "bc".
                builder = builder.replace(beginIndex, beginIndex + HIGHT_TAG_BEGIN.length(), "");
                // The end tag has moved left by the begin tag's length, six characters, because
                // that tag was just deleted before it.
                builder = builder.replace(endIndex - HIGHT_TAG_BEGIN.length(),
                        endIndex - HIGHT_TAG_BEGIN.length() + HIGHT_TAG_END.length(), "");
                // Searches again from the start, because both index values are stale after the
                // deletions.
                beginIndex = builder.toString().indexOf(HIGHT_TAG_BEGIN);
                endIndex = builder.toString().indexOf(HIGHT_TAG_END);
            }
            this.setText(builder);
        } else {
            this.setText(str);
        }
    }
}
