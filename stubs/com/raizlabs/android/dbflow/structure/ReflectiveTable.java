/*
 * Part of the DBFlow stand-in (DBFlow is not served on Maven Central): what DBFlow's generated
 * model adapters do, read at run time from a model class's Table, Column and PrimaryKey
 * annotations. It names the table and columns, creates the table, and moves field values to and
 * from rows (numbers, booleans, text, blobs, dates as milliseconds, enums by name).
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches one instance per model class in a static map, built from the annotated non-static fields
 * of the class and its superclasses up to BaseModel, and rejects a class that lacks Table or has
 * no PrimaryKey field. Each call to of() also asks the database to ensure the table exists, using
 * createSql, which puts PRIMARY KEY AUTOINCREMENT on the autoincrement column or else adds a
 * PRIMARY KEY clause over all key columns. BaseModel and ModelAdapter use values, whereKey and
 * keyArgs to write and find rows, setAutoIncrement to store a new row id, and load to fill fields
 * back from a cursor row.
 */
final class ReflectiveTable {

    private static final Map<Class<?>, ReflectiveTable> TABLES = new HashMap<Class<?>, ReflectiveTable>();

    final Class<?> mModelClass;
    final String mTableName;
    final DatabaseDefinition mDatabase;
    final List<Field> mColumns = new ArrayList<Field>();
    final List<String> mColumnNames = new ArrayList<String>();
    final List<Field> mKeys = new ArrayList<Field>();
    Field mAutoIncrement;

    static synchronized ReflectiveTable of(Class<?> modelClass) {
        ReflectiveTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ReflectiveTable(modelClass);
            TABLES.put(modelClass, table);
        }
        table.mDatabase.ensureTable(table.mTableName, table.createSql());
        return table;
    }

    private ReflectiveTable(Class<?> modelClass) {
        Table annotation = modelClass.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalArgumentException(modelClass.getName() + " is not annotated with @Table");
        }
        mModelClass = modelClass;
        mTableName = annotation.name().isEmpty() ? modelClass.getSimpleName() : annotation.name();
        mDatabase = FlowManager.getDatabaseForTable(modelClass);
        for (Class<?> c = modelClass; c != null && c != BaseModel.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                mColumns.add(field);
                mColumnNames.add(column.name().isEmpty() ? field.getName() : column.name());
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    mKeys.add(field);
                    if (key.autoincrement()) {
                        mAutoIncrement = field;
                    }
                }
            }
        }
        if (mKeys.isEmpty()) {
            throw new IllegalArgumentException(modelClass.getName() + " has no @PrimaryKey column");
        }
    }

    DatabaseWrapper db() {
        return mDatabase.getWritableDatabase();
    }

    String columnName(Field field) {
        return mColumnNames.get(mColumns.indexOf(field));
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(mTableName).append("`(");
        for (int i = 0; i < mColumns.size(); i++) {
            Field field = mColumns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('`').append(mColumnNames.get(i)).append("` ").append(sqlType(field.getType()));
            if (field == mAutoIncrement) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        if (mAutoIncrement == null) {
            sql.append(", PRIMARY KEY(");
            for (int i = 0; i < mKeys.size(); i++) {
                sql.append(i > 0 ? ", `" : "`").append(columnName(mKeys.get(i))).append('`');
            }
            sql.append(')');
        }
        return sql.append(')').toString();
    }

    /** The values of the columns; without an unset (zero or null) autoincrement key. */
    ContentValues values(Object model, boolean withAutoIncrement) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < mColumns.size(); i++) {
            Field field = mColumns.get(i);
            Object value = get(field, model);
            if (field == mAutoIncrement && (!withAutoIncrement || value == null
                    || (value instanceof Number && ((Number) value).longValue() == 0))) {
                continue;
            }
            put(values, mColumnNames.get(i), value);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, value.toString());
        }
    }

    /** "`k1`=? AND `k2`=?" and its arguments, for the model's primary key. */
    String whereKey() {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < mKeys.size(); i++) {
            where.append(i > 0 ? " AND `" : "`").append(columnName(mKeys.get(i))).append("`=?");
        }
        return where.toString();
    }

    String[] keyArgs(Object model) {
        String[] args = new String[mKeys.size()];
        for (int i = 0; i < mKeys.size(); i++) {
            ContentValues v = new ContentValues();
            put(v, "k", get(mKeys.get(i), model));
            Object value = v.get("k");
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }

    void setAutoIncrement(Object model, long id) {
        if (mAutoIncrement == null) {
            return;
        }
        Class<?> type = mAutoIncrement.getType();
        Object value = (type == int.class || type == Integer.class) ? (Object) (int) id : (Object) id;
        set(mAutoIncrement, model, value);
    }

    /** Copies the cursor's current row into the model's fields. */
    void load(Object model, Cursor cursor) {
        for (int i = 0; i < mColumns.size(); i++) {
            int index = cursor.getColumnIndex(mColumnNames.get(i));
            if (index < 0) {
                continue;
            }
            Field field = mColumns.get(i);
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (t.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else if (Date.class.isAssignableFrom(t)) {
                value = new Date(cursor.getLong(index));
            } else if (t.isEnum()) {
                value = enumValue(t, cursor.getString(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else {
                value = cursor.getString(index);
            }
            set(field, model, value);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
