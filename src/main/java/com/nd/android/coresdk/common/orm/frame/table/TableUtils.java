package com.nd.android.coresdk.common.orm.frame.table;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an entity class's table: its name, key and kept columns, from the orm annotations.
 */
public final class TableUtils {

    private TableUtils() {
    }

    /** The Table annotation's name, else the class name with '.' as '_'. */
    public static String getTableName(Class<?> entityType) {
        com.nd.android.coresdk.common.orm.frame.annotation.Table table =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        if (table == null || TextUtils.isEmpty(table.name())) {
            // e.g. com.example.Msg becomes "com_example_Msg".
            return entityType.getName().replace('.', '_');
        }
        return table.name();
    }

    public static String getExecAfterTableCreated(Class<?> entityType) {
        com.nd.android.coresdk.common.orm.frame.annotation.Table table =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        // Null with no annotation, empty when the annotation gives no SQL.
        return table == null ? null : table.execAfterTableCreated();
    }

    /** The field marked Id, else a field named "id" or "_id"; null when there is none. */
    public static Id getId(Class<?> entityType) {
        Field fallback = null;
        // Fields run from the class up through its superclasses, so a marked field in the subclass
        // is found first.
        for (Field field : fields(entityType)) {
            com.nd.android.coresdk.common.orm.frame.annotation.Id id =
                    field.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Id.class);
            if (id != null) {
                return new Id(field, TextUtils.isEmpty(id.column()) ? field.getName() : id.column());
            }
            // Only the first id/_id field is kept; a marked field anywhere still wins over it.
            if (fallback == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                fallback = field;
            }
        }
        // Null means the table gets no key column.
        return fallback == null ? null : new Id(fallback, fallback.getName());
    }

    /**
     * Every kept column but the key, by column name: the fields with a Column annotation, or,
     * when the class has none, every field that is not static, transient or marked Transient.
     */
    public static Map<String, Column> getColumnMap(Class<?> entityType) {
        Id id = getId(entityType);
        boolean annotated = false;
        // One Column annotation anywhere, superclasses included, makes only annotated fields kept.
        for (Field field : fields(entityType)) {
            annotated |= field.isAnnotationPresent(com.nd.android.coresdk.common.orm.frame.annotation.Column.class);
        }
        Map<String, Column> columns = new LinkedHashMap<String, Column>();
        for (Field field : fields(entityType)) {
            // The key has its own column, written first by SqlInfoBuilder.
            if (id != null && field.equals(id.getColumnField())) {
                continue;
            }
            com.nd.android.coresdk.common.orm.frame.annotation.Column column =
                    field.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Column.class);
            if (column != null) {
                String name = TextUtils.isEmpty(column.column()) ? field.getName() : column.column();
                // A later field with the same column name replaces the earlier one in the map.
                columns.put(name, new Column(field, name));
            } else if (!annotated && !field.isAnnotationPresent(Transient.class)
                    && !Modifier.isTransient(field.getModifiers())) {
                columns.put(field.getName(), new Column(field, field.getName()));
            }
        }
        return columns;
    }

    private static java.util.List<Field> fields(Class<?> entityType) {
        java.util.List<Field> result = new java.util.ArrayList<Field>();
        for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields (e.g. an inner class's reference to its outer
                // instance) are never columns.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    result.add(field);
                }
            }
        }
        return result;
    }
}
