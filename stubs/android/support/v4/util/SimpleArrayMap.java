/*
 * Stand-in for the Android support library's android.support.v4.util.SimpleArrayMap (not served
 * on Maven Central): a small map kept as parallel lists of keys and values in insertion order,
 * with index access (keyAt, valueAt). Null keys are allowed.
 */
package android.support.v4.util;

import java.util.ArrayList;

/**
 * Keys keep insertion order here, so keyAt and valueAt indexes differ from the support library's,
 * which keeps entries sorted by key hash code. Lookups in this stub scan the list with equals.
 */
public class SimpleArrayMap<K, V> {

    final ArrayList<K> mKeys;
    final ArrayList<V> mValues;

    public SimpleArrayMap() {
        mKeys = new ArrayList<K>();
        mValues = new ArrayList<V>();
    }

    public SimpleArrayMap(int capacity) {
        mKeys = new ArrayList<K>(capacity);
        mValues = new ArrayList<V>(capacity);
    }

    public int indexOfKey(Object key) {
        return mKeys.indexOf(key);
    }

    public int indexOfValue(Object value) {
        return mValues.indexOf(value);
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? mValues.get(index) : null;
    }

    public K keyAt(int index) {
        return mKeys.get(index);
    }

    public V valueAt(int index) {
        return mValues.get(index);
    }

    public V setValueAt(int index, V value) {
        return mValues.set(index, value);
    }

    public boolean isEmpty() {
        return mKeys.isEmpty();
    }

    /** Puts the value under the key and returns the value it replaced, or null. */
    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return mValues.set(index, value);
        }
        mKeys.add(key);
        mValues.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        for (int i = 0; i < map.size(); i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public V removeAt(int index) {
        mKeys.remove(index);
        return mValues.remove(index);
    }

    public void clear() {
        mKeys.clear();
        mValues.clear();
    }

    public int size() {
        return mKeys.size();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only another SimpleArrayMap can be equal in this stub. The support library's
        // SimpleArrayMap also compares equal to any java.util.Map with the same entries.
        if (!(object instanceof SimpleArrayMap)) {
            return false;
        }
        SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) object;
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            int j = other.indexOfKey(keyAt(i));
            if (j < 0) {
                return false;
            }
            Object a = valueAt(i);
            Object b = other.valueAt(j);
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < size(); i++) {
            K k = keyAt(i);
            V v = valueAt(i);
            h += (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i)).append('=').append(valueAt(i));
        }
        return sb.append('}').toString();
    }
}
