/*
 * Stand-in for the StickyGridHeaders library (com.tonicartos.widget.stickygridheaders, not served
 * on Maven Central): shows a sectioned adapter as each section's header followed by its items in
 * rows of a number of columns (headers do not stick while scrolling). setAdapter (or
 * notifyDataSetChanged on the adapter) builds the views anew.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StickyGridHeadersGridView extends LinearLayout {

    private StickyGridHeadersBaseAdapter mAdapter;
    private int mNumColumns = 5;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        // Below 1, GridView.AUTO_FIT included, this stub makes one column, where a GridView fits
        // as many columns as its width allows.
        mNumColumns = Math.max(1, numColumns);
        build();
    }

    public void setAdapter(StickyGridHeadersBaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        build();
    }

    private void build() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int position = 0;
        for (int header = 0; header < mAdapter.getNumHeaders(); header++) {
            addView(mAdapter.getHeaderView(header, null, this));
            int count = mAdapter.getCountForHeader(header);
            LinearLayout row = null;
            for (int i = 0; i < count; i++, position++) {
                if (i % mNumColumns == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    addView(row);
                }
                row.addView(mAdapter.getView(position, null, row),
                        new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }
}
