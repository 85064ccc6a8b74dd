/*
 * Extends ConcurrentHashMap so that mutating calls notify a DataSetObserver through onChanged. The
 * call runs on the calling thread after the underlying map has been updated. put and remove have
 * overloads with a flag that stores or removes without notifying.
 */
package com.nd.android.coresdk.common.rx;

import android.database.DataSetObserver;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可被观察的 ConcurrentHashMap实例，当map发生变化时给出通知
 */
public class ObservableHashMap<K, V> extends ConcurrentHashMap<K, V> {

	/**
	 * Must be non-null, since each notifying mutation calls it.
	 */
	private final DataSetObserver observer;

	public ObservableHashMap(DataSetObserver observer) {
		super();
		this.observer = observer;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public V put(K key, V value) {
		return this.put(key, value, true);
	}

	/**
	 * The callback fires whenever notifyChanges is true, even if the key already held an equal
	 * value.
	 */
	public V put(K key, V value, boolean notifyChanges) {
		V rv = super.put(key, value);
		if (notifyChanges) {
			this.observer.onChanged();
		}
		return rv;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		super.putAll(map);
		this.observer.onChanged();
	}

	@Override
	public void clear() {
		super.clear();
		this.observer.onChanged();
	}

	@Override
	public boolean remove(Object key, Object value) {
		// onChanged is called whether or not a matching entry was found and removed.
		boolean rv = super.remove(key, value);
		this.observer.onChanged();
		return rv;
	}

	public V remove(Object key, boolean notifyChanges) {
		V removedValue = super.remove(key);
		if (notifyChanges) {
			this.observer.onChanged();
		}
		return removedValue;
	}

	@Override
	public boolean replace(K key, V oldValue, V newValue) {
		boolean rv = super.replace(key, oldValue, newValue);
		this.observer.onChanged();
		return rv;
	}

	@Override
	public V replace(K key, V value) {
		V rv = super.replace(key, value);
		this.observer.onChanged();
		return rv;
	}

    @Override
    public V remove(Object key) {
        V rv = super.remove(key);
        this.observer.onChanged();
        return rv;
    }

	/**
	 * Equality and hash come from the map entries alone; the observer plays no part.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
