/*
 * Stand-in for the StickyGridHeaders library (com.tonicartos.widget.stickygridheaders, not served
 * on Maven Central): an adapter of a grid in sections, each with a header view and its items.
 */
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
