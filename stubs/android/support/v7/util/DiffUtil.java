/*
 * Stand-in for the Android support library's android.support.v7.util.DiffUtil (not served on
 * Maven Central). It finds the rows that changed between two lists of the same length and tells the
 * adapter of each; lists of different lengths are reported as a whole change (the stand-in
 * RecyclerView binds all rows again on any change anyway). No move detection.
 */
package android.support.v7.util;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {

    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback callback) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        if (oldSize != newSize) {
            return new DiffResult(null);
        }
        List<Integer> changed = new ArrayList<Integer>();
        for (int position = 0; position < newSize; position++) {
            // Compares only items at equal positions, unlike the library, which pairs items across
            // positions and reports inserts and removes.
            if (!callback.areItemsTheSame(position, position) || !callback.areContentsTheSame(position, position)) {
                changed.add(position);
            }
        }
        return new DiffResult(changed);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static class DiffResult {
        /** The positions changed; null when the lists differ in length. */
        private final List<Integer> mChanged;

        DiffResult(List<Integer> changed) {
            mChanged = changed;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            if (mChanged == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            for (Integer position : mChanged) {
                adapter.notifyItemChanged(position);
            }
        }
    }
}
