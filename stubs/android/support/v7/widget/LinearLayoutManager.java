/*
 * Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager (not
 * served on Maven Central): places the RecyclerView's items in one vertical, scrollable column.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
