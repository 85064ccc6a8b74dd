package com.nd.module_im.im.util;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;

import java.util.List;

import rx.functions.Func1;

/**
 * Turns each new list into the changes from the list shown (DiffUtil), paired with the new list.
 */
public final class RxDiffUtil {

    private RxDiffUtil() {
    }

    /** The list shown now. */
    public interface IDiffable<T> {
        List<T> getList();
    }

    /** Rows are the same item when equal; equal rows have the same contents. */
    public static <T> Func1<List<T>, Pair<DiffUtil.DiffResult, List<T>>> diff(final IDiffable<T> diffable) {
        return new Func1<List<T>, Pair<DiffUtil.DiffResult, List<T>>>() {
            @Override
            public Pair<DiffUtil.DiffResult, List<T>> call(final List<T> newList) {
                // Read when each new list arrives, so the diff is against what is shown at that
                // moment. The paired new list must be shown before the next list comes.
                final List<T> oldList = diffable.getList();
                // The diff is computed on the thread that runs this map, so long lists make that
                // thread wait.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        // Same test as areItemsTheSame. A changed row must not equal its old
                        // value, or it is kept and not redrawn, so a row's equals must cover every
                        // field shown.
                        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
                    }
                });
                return Pair.create(result, newList);
            }
        };
    }
}
