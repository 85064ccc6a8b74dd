/*
 * Keeps values in a TreeMap, so positions follow ascending key order: after put(5, a) and put(2,
 * b), keyAt(0) is 2 and valueAt(0) is b.
 */
package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A serializable sparse array: values under int keys, walked in key order (keyAt/valueAt by
 * position, as android.util.SparseArray).
 */
public class SerialSparseArray<E> implements Serializable {

    private final TreeMap<Integer, E> mValues = new TreeMap<>();

    public E get(int key) {
        return mValues.get(key);
    }

    public void put(int key, E value) {
        mValues.put(key, value);
    }

    public void remove(int key) {
        mValues.remove(key);
    }

    public int size() {
        return mValues.size();
    }

    /**
     * Copies every key into a new list on each call, so a loop over all indexes costs time
     * quadratic in size. An index outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public int keyAt(int index) {
        return keys().get(index);
    }

    public E valueAt(int index) {
        return mValues.get(keyAt(index));
    }

    public void clear() {
        mValues.clear();
    }

    private List<Integer> keys() {
        return new ArrayList<>(mValues.keySet());
    }
}
