/*
 * A plain GridView subclass for the share grids; both constructors only pass through, for creation
 * in code or from a layout.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of share items.
 */
public class LineGridView extends GridView {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
