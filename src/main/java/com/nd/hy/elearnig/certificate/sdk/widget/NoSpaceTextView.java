package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text without the font's top and bottom padding (a certificate's name under its picture).
 */
public class NoSpaceTextView extends TextView {

    /**
     * Only the two-argument constructor is given, the one layouts use.
     */
    public NoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, before the first measure.
        setIncludeFontPadding(false);
    }
}
