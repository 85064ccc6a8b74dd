package com.nd.forum.fragment.forum.impl;

import android.widget.TextView;

/** The views of one row of a section list. */
public class SectionViewHolder {
    /**
     * Filled when the row is first built and reused each time the row is recycled.
     */
    public TextView nameView;
    public TextView introView;
    /** The "Manager" badge. */
    public TextView roleView;
}
