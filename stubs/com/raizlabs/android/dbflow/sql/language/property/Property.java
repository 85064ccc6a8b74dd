/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): a column of a model's
 * table, as DBFlow's generated "_Table" classes name them, to select, combine and compare.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String mQuery;

    public Property(Class<?> table, String columnName) {
        this("`" + columnName + "`");
    }

    Property(String query) {
        mQuery = query;
    }

    @Override
    public String getQuery() {
        return mQuery;
    }

    public Property<T> multipliedBy(IProperty property) {
        return new Property<T>(mQuery + " * " + property.getQuery());
    }

    public Property<T> as(String aliasName) {
        return new Property<T>(mQuery + " AS `" + aliasName + "`");
    }

    public Operator<T> eq(T value) {
        // The value is bound as an argument; DBFlow writes it into the SQL text.
        return Operator.withValue(mQuery + " = ?", value);
    }

    public Operator<T> isNull() {
        return Operator.withoutValue(mQuery + " IS NULL");
    }
}
