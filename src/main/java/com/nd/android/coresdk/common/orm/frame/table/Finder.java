package com.nd.android.coresdk.common.orm.frame.table;

import java.lang.reflect.Field;

/**
 * A column that is looked up by name among a table's columns (see {@link Table#finderMap}).
 */
public class Finder extends Column {

    /**
     * Reads and writes exactly like Column; the subtype only marks it for the finder map.
     */
    Finder(Field field, String columnName) {
        super(field, columnName);
    }
}
