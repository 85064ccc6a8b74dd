/*
 * Stand-in for the Android support library's android.support.v4.util.ArrayMap (not served on
 * Maven Central): the stand-in SimpleArrayMap as a java.util.Map (its key set, values and entries
 * are live views).
 */
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    private Set<Map.Entry<K, V>> mEntrySet;
    private final AbstractMap<K, V> mView = new AbstractMap<K, V>() {
        @Override
        public Set<Map.Entry<K, V>> entrySet() {
            return ArrayMap.this.entrySet();
        }
    };

    public ArrayMap() {
        super();
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(SimpleArrayMap<K, V> map) {
        super();
        if (map != null) {
            putAll(map);
        }
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (mEntrySet == null) {
            mEntrySet = new AbstractSet<Map.Entry<K, V>>() {
                @Override
                public Iterator<Map.Entry<K, V>> iterator() {
                    return new Iterator<Map.Entry<K, V>>() {
                        int mIndex = -1;
                        boolean mCanRemove;

                        @Override
                        public boolean hasNext() {
                            return mIndex + 1 < size();
                        }

                        @Override
                        public Map.Entry<K, V> next() {
                            if (!hasNext()) {
                                throw new NoSuchElementException();
                            }
                            mIndex++;
                            mCanRemove = true;
                            final int index = mIndex;
                            // Entries keep Object's identity equals and hashCode in this stub,
                            // unlike the support library's, whose entries compare and hash by key
                            // and value as Map.Entry requires. So entrySet().contains and equality
                            // between entry sets fail for equal content here.
                            return new Map.Entry<K, V>() {
                                @Override
                                public K getKey() {
                                    return keyAt(index);
                                }

                                @Override
                                public V getValue() {
                                    return valueAt(index);
                                }

                                @Override
                                public V setValue(V value) {
                                    return setValueAt(index, value);
                                }
                            };
                        }

                        @Override
                        public void remove() {
                            if (!mCanRemove) {
                                throw new IllegalStateException();
                            }
                            removeAt(mIndex);
                            mIndex--;
                            mCanRemove = false;
                        }
                    };
                }

                @Override
                public int size() {
                    return ArrayMap.this.size();
                }
            };
        }
        return mEntrySet;
    }

    @Override
    public Set<K> keySet() {
        return mView.keySet();
    }

    @Override
    public Collection<V> values() {
        return mView.values();
    }
}
