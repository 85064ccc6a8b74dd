/*
 * Maps one entity field to a table column by reflection. getColumnValue turns the field's value
 * into what SQLite stores, and setValueFromCursor turns a row's value back into the field's type.
 * getColumnDbType names the SQLite type used when the table is created. The three must agree for
 * each type: a Date, for instance, is written as milliseconds, declared INTEGER and read back with
 * getLong.
 */
package com.nd.android.coresdk.common.orm.frame.table;

import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * One kept field of an entity class and the column it is kept in: reads the field to write a
 * row, and sets it from a row read.
 */
public class Column {
    protected final Field field;
    protected final String columnName;
    /**
     * Back-reference to the owning table, null until setTable is called.
     */
    private Table table;

    Column(Field field, String columnName) {
        this.field = field;
        this.columnName = columnName;
        // Lets the reflective get and set reach private fields of the entity.
        field.setAccessible(true);
    }

    public String getColumnName() {
        return columnName;
    }

    public Field getColumnField() {
        return field;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    /** The field's value as SQLite keeps it (booleans as 0/1, dates as milliseconds). */
    public Object getColumnValue(Object entity) {
        try {
            Object value = field.get(entity);
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
            if (value instanceof java.util.Date) {
                return ((java.util.Date) value).getTime();
            }
            if (value instanceof Enum) {
                // Enums are kept by constant name, so a row holding a name the enum no longer has
                // makes Enum.valueOf throw when it is read back.
                return ((Enum<?>) value).name();
            }
            return value;
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so callers need not declare reflection errors.
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field from the column at this index of the cursor's row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        Class<?> type = field.getType();
        Object value;
        if (cursor.isNull(index)) {
            // A NULL column leaves a primitive field at its current value, since a primitive
            // cannot hold null; object fields are set to null.
            if (type.isPrimitive()) {
                return;
            }
            value = null;
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (type == java.util.Date.class) {
            value = new java.util.Date(cursor.getLong(index));
        } else if (type.isEnum()) {
            value = Enum.valueOf((Class) type, cursor.getString(index));
        } else {
            value = cursor.getString(index);
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SQLite type of the column. */
    public String getColumnDbType() {
        Class<?> type = field.getType();
        // Booleans and Dates are INTEGER because getColumnValue writes them as 0/1 and as
        // milliseconds.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == short.class
                || type == Short.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
