/*
 * An ImageView that adds no behaviour of its own. The constructor that takes attributes lets a
 * layout inflate it.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The floating "more" button over the quizzes.
 */
public class DragImageView extends ImageView {

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
