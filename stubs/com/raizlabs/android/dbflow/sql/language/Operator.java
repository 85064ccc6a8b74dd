/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): a condition on one column
 * (equal to a value, or null), its value passed as a query argument.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String mQuery;
    private final Object mValue;
    private final boolean mHasValue;

    private Operator(String query, Object value, boolean hasValue) {
        mQuery = query;
        mValue = value;
        mHasValue = hasValue;
    }

    /** A condition with one "?" bound to the value. */
    public static <T> Operator<T> withValue(String query, T value) {
        return new Operator<T>(query, value, true);
    }

    /** A condition with no argument. */
    public static <T> Operator<T> withoutValue(String query) {
        return new Operator<T>(query, null, false);
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    @Override
    public void appendArguments(List<String> arguments) {
        if (mHasValue) {
            arguments.add(mValue instanceof Enum ? ((Enum<?>) mValue).name() : String.valueOf(mValue));
        }
    }
}
