package com.nd.ele.android.note.view;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A web address in a note's text: a tap opens it; it shows in the span's colour, not underlined.
 */
public class UrlSpan extends URLSpan {

    /**
     * A tap opens the address in whatever handles its scheme.
     */
    public UrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
