package com.nd.hy.android.lesson.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The open set of values a course, catalogue or resource carries beside its fields (durations,
 * stars, scores, the last studied resource, a live room's address...), by key.
 */
public class ExtendData implements Serializable {

    /**
     * Values of any type are kept as given; since the holder is Serializable and travels in
     * intents and bundles, each value must be serializable too.
     */
    private final HashMap<String, Object> mValues = new HashMap<>();

    /** Keeps the value under the key; an existing value is kept unless replace is set. */
    public void put(String key, Object value, boolean replace) {
        // A key holding null still counts as present, so put(key, v, false) keeps a stored null.
        if (replace || !mValues.containsKey(key)) {
            mValues.put(key, value);
        }
    }

    /** Keeps the value under the key, in place of any earlier one. */
    public void put(String key, Object value) {
        put(key, value, true);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    /** The value under the key when it is of the given type, else null. */
    public <T> T get(String key, Class<T> type) {
        Object value = mValues.get(key);
        // A missing key, a null value or a value of another type all give null, e.g. an Integer
        // asked for as Long.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public Map<String, Object> toMap() {
        // The live map: changes through it change this holder.
        return mValues;
    }
}
