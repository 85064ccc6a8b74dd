/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): SELECT of some columns (all
 * when none are named), read with from(table).where(conditions).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final String mColumns;

    public Select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? ", " : "").append(property.getQuery());
        }
        mColumns = columns.length() > 0 ? columns.toString() : "*";
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(mColumns, table);
    }
}
