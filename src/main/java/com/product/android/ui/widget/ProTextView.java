package com.product.android.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the social contents; its links (mentions, addresses) are followed by
 * {@link LocalLinkMovementMethod}.
 */
public class ProTextView extends TextView {

    public ProTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows a tapped link of the text; the one instance serves every view. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        /**
         * Created on the first call. Later calls return that same instance.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }
    }
}
