/*
 * Stand-in for the RoundedImageView library (com.makeramen.roundedimageview, not served): an
 * image view; the picture is shown as it is set (its corners are not rounded).
 */
package com.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
